// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/** A rotation: the axis and the angle in degrees. */
public class WTOrientation3D
{
	final float x, y, z, angle;

	WTOrientation3D(float x, float y, float z, float angle)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getZ() { return z; }
	public float getAngle() { return angle; }
}
