/*
 * Checks the bitmap that a BitmapWatcher hands its load listener for files written to a JUnit
 * temporary folder: a PNG, a GIF whose logical screen is narrower than its image, and a missing or
 * non-image file. watch() sets a listener that completes a future, runs one engine frame and then
 * waits at most 5 seconds, failing with a TimeoutException if no bitmap came.
 */
package oblario.util.image;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.wt3dLib;

public class BitmapWatcherTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final WT wt = wt3dLib.getWT(null);

	private WTBitmap watch(String path) throws Exception
	{
		CompletableFuture<WTBitmap> loaded = new CompletableFuture<>();
		new BitmapWatcher(wt, path).setLoadListener(loaded::complete);
		wt.frame();
		return loaded.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void theListenerGetsABitmapWithTheImagesSizeAndPixels() throws Exception
	{
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		image.setRGB(2, 1, 0x0000ff);
		File file = folder.newFile("image.png");
		ImageIO.write(image, "png", file);

		WTBitmap bitmap = watch(file.getPath());

		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		// Pixels come back as opaque ARGB: the red 0xff0000 written above is expected as
		// 0xffff0000, and the never-set pixel (1,0), black in a new image, as 0xff000000.
		assertEquals(0xffff0000, bitmap.getPixel(0, 0));
		assertEquals(0xff0000ff, bitmap.getPixel(2, 1));
		assertEquals(0xff000000, bitmap.getPixel(1, 0));
	}

	@Test
	public void aGifWiderThanItsScreenIsCutToTheScreen() throws Exception
	{
		BufferedImage image = new BufferedImage(9, 9, BufferedImage.TYPE_BYTE_INDEXED);
		for (int x = 0; x < 9; x++)
			for (int y = 0; y < 9; y++)
				image.setRGB(x, y, x % 2 == 0 ? 0xffffff : 0);
		File file = folder.newFile("image.gif");
		ImageIO.write(image, "gif", file);
		// the screen width, little-endian after the "GIF89a" signature, becomes 5
		byte[] gif = Files.readAllBytes(file.toPath());
		gif[6] = 5;
		Files.write(file.toPath(), gif);

		WTBitmap bitmap = watch(file.getPath());

		// Even columns are white and odd ones black, so checking row 8 for x 0 to 4 shows that the
		// cut keeps the left five columns unscaled.
		assertEquals(5, bitmap.getWidth());
		for (int x = 0; x < 5; x++)
			assertEquals(x % 2 == 0 ? 0xffffffff : 0xff000000, bitmap.getPixel(x, 8));
	}

	@Test
	public void aMissingFileOrOneThatIsNoImageGivesAOneByOneBitmap() throws Exception
	{
		// Neither case is expected to throw or time out; both must still reach the listener as a
		// 1x1 bitmap.
		WTBitmap bitmap = watch(new File(folder.getRoot(), "missing.png").getPath());

		assertEquals(1, bitmap.getWidth());
		assertEquals(1, bitmap.getHeight());

		File text = folder.newFile("text.png");
		Files.writeString(text.toPath(), "no image");
		assertEquals(1, watch(text.getPath()).getWidth());
	}
}
