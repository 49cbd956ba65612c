/*
 * Receives a WTBitmap when it loads; its width and height are readable then.
 */
package oblario.util.image;

import oblario.webdriver.WTBitmap;

public interface BitmapLoadListener
{
	public void onLoadBitmap(WTBitmap bitmap);
}
