/*
 * Receives a frame and its mouse event, whose type field gives the kind of event.
 */
package oblario.util.gui.event;

import oblario.util.gui.WTFrame;

public interface WTFrameMouseListener
{
	public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event);
}
