// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

public interface WTOnLoadEvent
{
	void onLoadComplete(WTObject object);
}
