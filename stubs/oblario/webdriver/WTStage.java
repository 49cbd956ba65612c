// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A scene: its objects, cameras, background colour and fog (kept, not drawn). */
public class WTStage extends WTObject
{
	final List<WTCamera> cameras = new ArrayList<>();
	private final List<WTContainer> objects = new ArrayList<>();
	private Color background = Color.black, fogColor = Color.black;
	private boolean fog;
	private float fogDensity, fogStart, fogEnd;

	WTStage(WT creator)
	{
		super(creator);
	}

	public WTCamera createCamera()
	{
		WTCamera camera = new WTCamera(creator);
		cameras.add(camera);
		return camera;
	}

	public void addObject(WTContainer object)
	{
		if (!objects.contains(object))
			objects.add(object);
	}

	public void removeObject(WTContainer object) { objects.remove(object); }
	public List<WTContainer> getObjects() { return objects; }
	public void setBGColor(int r, int g, int b) { background = new Color(r, g, b); }
	public Color getBGColor() { return background; }
	public void setFogColor(int r, int g, int b) { fogColor = new Color(r, g, b); }
	public void setFogEnabled(boolean value) { fog = value; }
	public void setFogDensity(float value) { fogDensity = value; }
	public void setFogStartDistance(float value) { fogStart = value; }
	public void setFogEndDistance(float value) { fogEnd = value; }
}
