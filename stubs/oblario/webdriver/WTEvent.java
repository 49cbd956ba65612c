// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/** A keyboard (Windows virtual-key code, state 1 down, 0 up), mouse or render event. */
public class WTEvent
{
	int key, keyState, x, y, buttonState, type, interval, time;

	public int getKey() { return key; }
	public int getKeyState() { return keyState; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getButtonState() { return buttonState; }
	public int getType() { return type; }
	public int getInterval() { return interval; }
	public int getTime() { return time; }
}
