/*
 * Receives the frame and the engine key event it took.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTEvent;

public interface WTFrameKeyListener
{
	public void onKeyEvent(WTFrame frame, WTEvent event);
}
