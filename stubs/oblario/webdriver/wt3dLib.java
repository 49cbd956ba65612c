// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

public class wt3dLib
{
	/** The engine for the page's window: a java.awt.Component, or anything else for no window. */
	public static WT getWT(Object window)
	{
		return new WT(window instanceof java.awt.Component ? (java.awt.Component) window : null);
	}
}
