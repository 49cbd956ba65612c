import oblario.util.Vector3D;
import oblario.util.action.Action;
import oblario.util.action.ActionListener;
import oblario.util.action.Move3D;
import oblario.util.action.Rotate3D;
import oblario.util.action.Sequence;
import oblario.util.image.BitmapLoadListener;
import oblario.util.image.BitmapWatcher;
import oblario.util.scene.SceneApplet;
import oblario.util.scene.StageObject;
import oblario.webdriver.WTBitmap;

/**
 * How the toolkit is used: a box on the stage, moved and then turned by a sequence, and textured
 * with a PNG loaded through BitmapWatcher. Each step is reported on the page's status line.
 */
public class ExampleApplet extends SceneApplet
	implements ActionListener, BitmapLoadListener
{
	StageObject box;
	Sequence sequence = new Sequence();
	BitmapWatcher watcher;

	/**
	 * The box is made first because both actions are bound to its group. The texture arrives
	 * later, through onLoadBitmap.
	 */
	public void loadAssets()
	{
		box = new StageObject(stage);
		box.setModel(stage.scene.createBox(1, 1, 1));
		status("Box on the stage.");

		Move3D move = new Move3D(box.group);
		move.setVectors(new Vector3D(-1, 0, 4), new Vector3D(1, 0, 4));
		move.setListener(this);
		Rotate3D turn = new Rotate3D(box.group);
		// The fourth value is the angle about the (0, 1, 0) axis, so the box makes one full turn.
		turn.setVectors(new Vector3D(0, 1, 0, 0), new Vector3D(0, 1, 0, 360));
		turn.setListener(this);
		sequence.add(move);
		sequence.add(turn);
		sequence.play();

		watcher = new BitmapWatcher(stage.scene, "texture.png");
		watcher.setLoadListener(this);
	}

	public void onActionEvent(Action act, int type)
	{
		// Only the start of each action is reported. Other event types, such as ONSTOP, are
		// ignored.
		if (type == ONPLAY)
			status(act instanceof Move3D ? "Moving the box." : "Turning the box.");
	}

	public void onLoadBitmap(WTBitmap bitmap)
	{
		box.setTexture(bitmap, null);
		status("Texture loaded: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ".");
	}
}
