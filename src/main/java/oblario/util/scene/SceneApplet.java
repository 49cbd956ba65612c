/*
 * Base applet for a scene page: init looks up the browser window only once, since HTMLPage is
 * static and shared, and reads the page background and browser version from it; load builds the
 * Stage from the library view, runs the subclass's loadAssets and starts the stage. The static
 * helpers send escaped text into the page as JavaScript and swallow any failure, while start and
 * outLoadTime time the loading.
 */
package oblario.util.scene;

import java.applet.Applet;
import java.awt.Color;

import netscape.javascript.JSObject;

import oblario.webdriver.wt3dLib;

public abstract class SceneApplet extends Applet
{
	public static String BrowserUsed = "";
	public static Color BGColorRGB = Color.white;
	public static JSObject HTMLPage = null;
	public abstract void loadAssets();

	public Stage stage;
	
	public static void status(String msg)
	{
		try
		{
			HTMLPage.eval("self.status='" + escapeJS(msg) + "';");
		}
		catch (Exception e){}
	}


	public void init()
	{
		if (HTMLPage == null)
			try
			{
				HTMLPage 	= JSObject.getWindow(this);
				// Integer.decode accepts forms such as "#FFFFFF"; a colour name throws and leaves
				// the default white, while HTMLPage, already set by then, stays set.
				BGColorRGB	= new Color(Integer.decode((String)((JSObject)HTMLPage.getMember("document")).getMember("bgColor")).intValue());
				BrowserUsed = (String)((JSObject)HTMLPage.getMember("navigator")).getMember("appVersion");
			}
			catch (Exception e){}
		setBackground(BGColorRGB);
	}

	public void tab()
	{
		stage.scene.focus();
	}

	public static void eval(String code)
	{
		try {HTMLPage.eval(code);}
		catch (Exception e){}
	}

	public static void alert(String msg)
	{
		try {SceneApplet.eval("alert('" + escapeJS(msg) + "');");}
		catch (Exception e){}
	}

	public static void title(String title)
	{
		try { SceneApplet.eval("document.title='" + escapeJS(title) + "'"); }
		catch (Exception e){}
	}

	private static String escapeJS(String s)
	{
		String str = String.valueOf(s);
		StringBuffer sb = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (c == '\\' || c == '\'' || c == '"')
				sb.append('\\').append(c);
			else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
			{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int k = hex.length(); k < 4; k++)
					sb.append('0');
				sb.append(hex);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}

	public static void setCookie(String which, String what)
	{
		// Not wrapped in try, so a missing page or a script error reaches the caller.
		HTMLPage.call("SetCookie", new String[]{ which, what });
	}

	public void unload()
	{
		try
		{
			stage.destroy();
			stage = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean canRunJava()
	{
		try
		{
			new wt3dLib();
			return true;
		}
		// a missing library class is a LinkageError, not an Exception
		catch (Exception | LinkageError e)
		{
			return false;
		}
	}

	public void load(Object libView)
	{
		outLoadTime("Start");
		stage = new Stage(this, wt3dLib.getWT(libView));
		// A failing loadAssets is printed and the stage still starts.
		try { loadAssets(); }
		catch (Exception e){ e.printStackTrace(); }
		outLoadTime("Assets loaded.");

		stage.start();
	}

	//utility loading/running functions
	private static long startTime;

	public static String getCookie(String which)
	{
		String result = (String)HTMLPage.call("GetCookie", new String[]{ which });
		// A page value of "undefined" comes back as null.
		if (result != null && result.equals("undefined"))
			return null;
		return result;
	}

	public void start()
	{
		startTime = System.currentTimeMillis();
	}

	public static void outLoadTime(String loadObject)
	{
		System.out.println( loadObject + ": " + (System.currentTimeMillis() - startTime) + " ms." );
	}
}
