// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** A view of its stage: the window rectangle it fills and the drops laid over it, in order. */
public class WTCamera extends WTContainer
{
	final List<WTDrop> drops = new ArrayList<>();
	private final Rectangle viewRect = new Rectangle();
	private float fieldOfView;

	WTCamera(WT creator)
	{
		super(creator);
	}

	public void setViewRect(int x, int y, int width, int height) { viewRect.setBounds(x, y, width, height); }
	public Rectangle getViewRect() { return new Rectangle(viewRect); }
	public void setFieldOfView(float value) { fieldOfView = value; }

	public WTDrop addDrop(WTBitmap bitmap, boolean front)
	{
		WTDrop drop = new WTDrop(creator, bitmap, front);
		drops.add(drop);
		return drop;
	}

	public void removeDrop(WTDrop drop)
	{
		drops.remove(drop);
	}
}
