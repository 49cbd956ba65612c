// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/** A light: its colour and attenuation are kept, nothing is lit. */
public class WTLight extends WTContainer
{
	final int projection;
	int[] color;
	float quadratic, linear;
	int constant;

	WTLight(WT creator, int projection)
	{
		super(creator);
		this.projection = projection;
	}

	public void setColor(int r, int g, int b) { color = new int[] { r, g, b }; }
	public void setQuadraticAttenuation(float value) { quadratic = value; }
	public void setLinearAttenuation(float value) { linear = value; }
	public void setConstantAttenuation(int value) { constant = value; }
}
