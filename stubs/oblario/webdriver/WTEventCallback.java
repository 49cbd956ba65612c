// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

public interface WTEventCallback
{
	void onKeyboardEvent(WTEvent event);

	void onMouseEvent(WTEvent event);

	void onRenderEvent(WTEvent event);
}
