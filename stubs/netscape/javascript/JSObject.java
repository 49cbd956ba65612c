// Stand-in for the browser's Java-to-JavaScript bridge (see README): no JavaScript runs. The page
// that hosts an applet registers its window object here.
package netscape.javascript;

import java.applet.Applet;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class JSObject
{
	private static final Map<Applet, JSObject> windows = new WeakHashMap<>();

	public abstract Object call(String name, Object[] args);

	public abstract Object eval(String script);

	public abstract Object getMember(String name);

	public abstract void setMember(String name, Object value);

	/** The window of the page that hosts the applet. */
	public static JSObject getWindow(Applet applet)
	{
		// An unregistered applet gives null here; the browser's bridge throws JSException.
		return windows.get(applet);
	}

	public static void register(Applet applet, JSObject window)
	{
		windows.put(applet, window);
	}
}
