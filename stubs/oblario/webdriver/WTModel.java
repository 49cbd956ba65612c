// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/** A mesh: its texture, colour, material and opacity are kept, nothing is drawn. */
public class WTModel extends WTObject
{
	WTBitmap texture;
	float[] textureRect;
	int[] color, material;
	float shininess;
	int opacity = 255;

	WTModel(WT creator)
	{
		super(creator);
	}

	public void setTexture(WTBitmap bitmap) { texture = bitmap; }
	public void setTexture(WTBitmap bitmap, String part) { texture = bitmap; }
	public void removeTexture() { texture = null; }
	public WTBitmap getTexture() { return texture; }
	public void setTextureRect(String part, float left, float top, float right, float bottom) { textureRect = new float[] { left, top, right, bottom }; }
	public void setColor(int r, int g, int b) { color = new int[] { r, g, b }; }
	public void setOpacity(int value) { opacity = value; }
	public void setOpacity(int value, String part) { opacity = value; }

	public void setMaterial(int r, int g, int b, float shine, int er, int eg, int eb)
	{
		material = new int[] { r, g, b, er, eg, eb };
		shininess = shine;
	}
}
