// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A bitmap backed by a BufferedImage and drawn with Java2D. A size below 1 gives an empty bitmap.
 * Pixels of the colour key, when one is set, are left out when the bitmap is copied or shown.
 */
public class WTBitmap extends WTObject
{
	private BufferedImage image;
	private Graphics2D g;
	private Color drawColor = Color.black, textColor = Color.black, textBkColor = Color.white;
	private String textFace = "Dialog";
	private int textHeight = 12, textStyle = Font.PLAIN;
	private Integer colorKey;
	WTBitmap opacityMask;
	boolean translucent;

	WTBitmap(WT creator, int width, int height)
	{
		super(creator);
		setImage(width > 0 && height > 0 ? new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB) : null);
	}

	private void setImage(BufferedImage img)
	{
		image = img;
		g = img == null ? null : img.createGraphics();
	}

	boolean read(byte[] data)
	{
		try
		{
			BufferedImage read = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
			if (read == null)
				return false;
			setImage(new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB));
			g.drawImage(read, 0, 0, null);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public int getWidth() { return image == null ? 0 : image.getWidth(); }
	public int getHeight() { return image == null ? 0 : image.getHeight(); }

	/** The ARGB colour of a pixel. */
	public int getPixel(int x, int y)
	{
		return image.getRGB(x, y);
	}

	public void destroy()
	{
		setImage(null);
	}

	/** Fills the whole bitmap. */
	public void setColor(int r, int gr, int b)
	{
		if (g == null)
			return;
		g.setColor(new Color(r, gr, b));
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	public void setDrawColor(int r, int gr, int b) { drawColor = new Color(r, gr, b); }
	public void setTextColor(int r, int gr, int b) { textColor = new Color(r, gr, b); }
	public void setTextBkColor(int r, int gr, int b) { textBkColor = new Color(r, gr, b); }
	public void setTextFace(String face) { textFace = face; }
	public void setTextHeight(int height) { textHeight = height; }
	public void setTextBold(int bold) { textStyle = bold != 0 ? Font.BOLD : Font.PLAIN; }
	/** Italic, underline and the like are not drawn. */
	public void setTextProperties(int italic, int strikeOut, int underline) {}
	public void setColorKey(int r, int gr, int b) { colorKey = new Color(r, gr, b).getRGB(); }
	public void unsetColorKey() { colorKey = null; }
	public void enableTextureTranslucency(boolean value) { translucent = value; }
	public void setTextureOpacityMask(WTBitmap mask) { opacityMask = mask; }

	public void drawFillRect(int x, int y, int width, int height)
	{
		if (g == null)
			return;
		g.setColor(drawColor);
		g.fillRect(x, y, width, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		if (g == null)
			return;
		g.setColor(drawColor);
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawPixel(int x, int y)
	{
		drawFillRect(x, y, 1, 1);
	}

	/** Draws the text on its background colour; y is the top of the text. */
	public void drawText(int x, int y, String text)
	{
		if (g == null)
			return;
		g.setFont(new Font(textFace, textStyle, textHeight * 4 / 3));
		FontMetrics metrics = g.getFontMetrics();
		g.setColor(textBkColor);
		g.fillRect(x, y, metrics.stringWidth(text), metrics.getHeight());
		g.setColor(textColor);
		g.drawString(text, x, y + metrics.getAscent());
	}

	/** Sets the pixels from ARGB values, row by row. */
	public void copyRectFromIntArray(int[] argb)
	{
		if (image != null)
			image.setRGB(0, 0, getWidth(), getHeight(), argb, 0, getWidth());
	}

	public void copyRect(WTBitmap source)
	{
		copyRect(source, 0, 0, 0, source.getWidth(), source.getHeight(), 0, 0, source.getWidth(), source.getHeight());
	}

	public void copyRect(WTBitmap source, int flags, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh)
	{
		BufferedImage keyed = source.keyed();
		if (g != null && keyed != null)
			g.drawImage(keyed, dx, dy, dx + dw, dy + dh, sx, sy, sx + sw, sy + sh, null);
	}

	/** The image with the colour key's pixels made transparent. */
	BufferedImage keyed()
	{
		if (image == null || colorKey == null)
			return image;
		BufferedImage keyed = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		int[] pixels = image.getRGB(0, 0, getWidth(), getHeight(), null, 0, getWidth());
		for (int i = 0; i < pixels.length; i++)
			if (pixels[i] == colorKey)
				pixels[i] = 0;
		keyed.setRGB(0, 0, getWidth(), getHeight(), pixels, 0, getWidth());
		return keyed;
	}
}
