import netscape.javascript.JSObject;

/**
 * Has the page that hosts the applet evaluate a script.
 */
public class JSEval
{
	/**
	 * Returns what the page's script yields. A null window throws NullPointerException.
	 */
	public static Object eval(JSObject window, String script)
	{
		return window.eval(script);
	}
}
