// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/** A node of the scene: it holds a model and keeps its place; nothing moves by itself. */
public class WTContainer extends WTObject
{
	WTGroup parent;
	private WTModel model;
	private float x, y, z;
	private float[] scale = { 1, 1, 1 };
	private float[] rotation;
	private WTOrientation3D orientation = new WTOrientation3D(0, 0, 1, 0);
	private WTVector3D forward = new WTVector3D(0, 0, 1), up = new WTVector3D(0, 1, 0);
	private boolean visible = true;

	WTContainer(WT creator)
	{
		super(creator);
	}

	public void attach(WTModel m) { model = m; }
	public void detach() { model = null; }
	public WTModel getModel() { return model; }
	public WTGroup getParent() { return parent; }
	public void setVisible(boolean value) { visible = value; }
	public boolean isVisible() { return visible; }

	public void setPosition(float px, float py, float pz)
	{
		x = px;
		y = py;
		z = pz;
	}

	public WTVector3D getAbsolutePosition()
	{
		WTVector3D p = parent == null ? new WTVector3D(0, 0, 0) : parent.getAbsolutePosition();
		return new WTVector3D(p.x + x, p.y + y, p.z + z);
	}

	public void setAbsolutePosition(float px, float py, float pz)
	{
		WTVector3D p = parent == null ? new WTVector3D(0, 0, 0) : parent.getAbsolutePosition();
		setPosition(px - p.x, py - p.y, pz - p.z);
	}

	public void setScale(float sx, float sy, float sz) { scale = new float[] { sx, sy, sz }; }
	public void setAbsoluteScale(float sx, float sy, float sz) { setScale(sx, sy, sz); }
	public void setOrientation(float ax, float ay, float az, float angle) { orientation = new WTOrientation3D(ax, ay, az, angle); }
	public void setAbsoluteOrientation(float ax, float ay, float az, float angle) { setOrientation(ax, ay, az, angle); }
	public WTOrientation3D getOrientation() { return orientation; }
	public void setConstantRotation(float ax, float ay, float az, float speed) { rotation = new float[] { ax, ay, az, speed }; }

	public void setOrientationVector(float fx, float fy, float fz, float ux, float uy, float uz)
	{
		forward = new WTVector3D(fx, fy, fz);
		up = new WTVector3D(ux, uy, uz);
	}

	public WTVector3D getOrientationVector() { return forward; }
	public WTVector3D getOrientationUp() { return up; }
}
