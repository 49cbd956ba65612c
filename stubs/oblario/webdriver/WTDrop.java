// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/** A 2D bitmap laid over the camera's view at a window position. */
public class WTDrop extends WTObject
{
	final boolean front;
	private WTBitmap bitmap;
	private int x, y, width, height;
	private boolean visible = true;

	WTDrop(WT creator, WTBitmap bitmap, boolean front)
	{
		super(creator);
		this.bitmap = bitmap;
		this.front = front;
	}

	public void attach(WTBitmap b) { bitmap = b; }
	public WTBitmap getBitmap() { return bitmap; }
	public void setVisible(boolean value) { visible = value; }
	public boolean isVisible() { return visible; }
	public int getX() { return x; }
	public int getY() { return y; }

	public void setPosition(int px, int py)
	{
		x = px;
		y = py;
	}

	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}
}
