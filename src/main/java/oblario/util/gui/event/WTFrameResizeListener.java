/*
 * Callback handed the WTFrame that a resize notification concerns.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameResizeListener
{
	public void onResizeFrame(WTFrame frame);
}
