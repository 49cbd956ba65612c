/*
 * Callback handed the WTFrame that a load notification concerns.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameLoadListener
{
	public void onLoadFrame(WTFrame frame);
}
