package oblario.util.gui.event;

/**
 * The mouse event a frame hands to its listeners. type is the event kind (2 move, 3 over, 4 out,
 * 6 press, 7 release, 20 click, 21 drag); the local point is relative to the frame, the absolute
 * point to the window.
 */
public class WTFrameMouseEvent
{
	public int type;
	public int buttonState;
	public int localX;
	public int localY;
	public int absoluteX;
	public int absoluteY;

	/**
	 * The argument order differs from the fields: absolute point first, then local point, button
	 * state, and type last.
	 */
	public void setValues(int absoluteX, int absoluteY, int localX, int localY, int buttonState, int type)
	{
		this.absoluteX = absoluteX;
		this.absoluteY = absoluteY;
		this.localX = localX;
		this.localY = localY;
		this.buttonState = buttonState;
		this.type = type;
	}
}
