/*
 * Receives a frame together with whether it now has focus.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameFocusListener
{
	public void onFocusFrame(WTFrame frame, boolean focus);
}
