// Stand-in for the web page that embeds an applet and the 3D engine's window (see README).
// Arguments: the applet's class, then name=value parameters as in an applet tag; onload= and
// onunload= name the applet methods the page calls. Cookies are kept in a properties file.

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import netscape.javascript.JSObject;

public class AppletPage implements AppletStub
{
	public final Applet applet;
	private final Map<String, String> params = new HashMap<>();
	private final Properties cookies = new Properties();
	private final File cookieFile;

	/** A page object: the window answers the cookie calls; scripts are printed, not run. */
	class PageObject extends JSObject
	{
		private final Map<String, Object> members = new HashMap<>();

		/**
		 * Only the cookie names act, on the properties file; any other name returns null, whereas
		 * the browser's JSObject calls that JavaScript function.
		 */
		public Object call(String name, Object[] args)
		{
			if (name.equals("GetCookie"))
				return cookies.getProperty((String) args[0]);
			if (name.equals("SaveCookie") || name.equals("SetCookie"))
			{
				cookies.setProperty((String) args[0], (String) args[1]);
				try (OutputStream out = new FileOutputStream(cookieFile))
				{
					cookies.store(out, "cookies");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}

		public Object eval(String script)
		{
			System.out.println("page: " + script);
			return null;
		}

		public Object getMember(String name) { return members.get(name); }
		public void setMember(String name, Object value) { members.put(name, value); }
	}

	public AppletPage(File cookieFile, String... args) throws ReflectiveOperationException
	{
		this.cookieFile = cookieFile;
		for (int i = 1; i < args.length; i++)
			params.put(args[i].substring(0, args[i].indexOf('=')).toLowerCase(), args[i].substring(args[i].indexOf('=') + 1));
		try (InputStream in = new FileInputStream(cookieFile))
		{
			cookies.load(in);
		}
		catch (IOException e)
		{
			// no cookies yet
		}
		PageObject window = new PageObject(), document = new PageObject(), navigator = new PageObject();
		document.setMember("bgColor", "#000000");
		navigator.setMember("appVersion", System.getProperty("java.version"));
		window.setMember("document", document);
		window.setMember("navigator", navigator);
		applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub(this);
		JSObject.register(applet, window);
	}

	/** The page has loaded: the applet starts and its onload method gets the engine's window. */
	public void load(Object engineWindow) throws ReflectiveOperationException
	{
		applet.init();
		applet.start();
		applet.getClass().getMethod(params.get("onload"), Object.class).invoke(applet, engineWindow);
	}

	public void unload() throws ReflectiveOperationException
	{
		applet.getClass().getMethod(params.get("onunload")).invoke(applet);
		applet.stop();
		applet.destroy();
	}

	public static void main(String[] args) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			try
			{
				Frame frame = new Frame(args[0]);
				Canvas canvas = new Canvas();
				canvas.setSize(640, 480);
				frame.add(canvas);
				frame.pack();
				frame.setVisible(true);
				AppletPage page = new AppletPage(new File("cookies.properties"), args);
				page.load(canvas);
				frame.addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent e)
					{
						try
						{
							page.unload();
						}
						catch (ReflectiveOperationException ex)
						{
							ex.printStackTrace();
						}
						System.exit(0);
					}
				});
			}
			catch (ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Always true, unlike a browser's stub, which is active only between start and stop.
	 */
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public String getParameter(String name) { return params.get(name.toLowerCase()); }
	/**
	 * Null here; a browser gives applets a context for showing documents and loading images.
	 */
	public AppletContext getAppletContext() { return null; }
	/**
	 * Ignored; a browser resizes the applet's area.
	 */
	public void appletResize(int width, int height) {}

	public URL getCodeBase()
	{
		try
		{
			return new File(".").toURI().toURL();
		}
		catch (MalformedURLException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
