/*
 * Builds and drives a 3D scene: the constructor reads asset paths from applet parameters, creates
 * the stage, camera and two lights, and registers for mouse, render and keyboard events. Each
 * event goes first to WTFrame and, unless a frame consumes it, to the optional callback; render
 * events also advance static timers, drive Action and WTFrame, and poll the window size.
 * createBitmap caches bitmaps by file name and queues listeners that onLoadComplete dispatches,
 * and destroy tears everything down before shutting the scene.
 */
package oblario.util.scene;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import oblario.util.action.Action;
import oblario.util.gui.WTFrame;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;
import oblario.webdriver.WTStage;

public class Stage
	implements WTEventCallback, WTOnLoadEvent, WTConstants
{
	/**
	 * The last render interval and the running sum of intervals; static, so shared by every Stage.
	 */
	public static int RENDER_INTERVAL 	= 0;
 	public static int RUN_TIME  		  	= 0;
	public static boolean SHIFT_DOWN 		= false;
	public static boolean CTRL_DOWN			= false;
	public static String IMAGES_PATH;
	public static String MODELS_PATH;
	public static String AUDIO_PATH;
		
	public WT scene;
	public WTStage wtstage;
	public SceneApplet applet;
	public Camera camera;
	public Light directional;
	public Light ambient;
	
	private boolean m_bLoaded = false;

	private long resizeCheckTime = 0;
	/**
	 * Maps a file name to the bitmap created for it, so createBitmap makes each file once.
	 */
	private Hashtable resourceList = new Hashtable();

	private Vector stageObjects = new Vector();
	private Vector loadingObjects = new Vector();
	private Dimension size = new Dimension();

	private WTEventCallback callback;
	private StageEventCallback stageCallback;
	private WTFrame cursor;
	
	private boolean firstRender = false;

	public void onExceptionEvent(WTEvent event) {}
	public boolean fullscreen(int resX, int resY)
	{
		return changeResolution(resX, resY, scene.setResolution(resX, resY));	
	}
	
	public boolean fullscreen(int resX, int resY, int bitDepth)
	{
		return changeResolution(resX, resY, scene.setResolution(resX, resY, bitDepth));	
	}

	public Stage(SceneApplet applet, WT scene)
	{
		this.applet = applet;
		this.scene  = scene;

		// Missing applet parameters fall back to relative folders; the paths are static, so the
		// last Stage built sets them for all.
		IMAGES_PATH = this.applet.getParameter("images_path") == null ? "images/" : this.applet.getParameter("images_path");
		MODELS_PATH = this.applet.getParameter("models_path") == null ? "models/" : this.applet.getParameter("models_path");
		AUDIO_PATH  = this.applet.getParameter("audio_path") == null ? "audio/" : this.applet.getParameter("audio_path");

		wtstage = this.scene.createStage();
		camera = new Camera(this);
		
		ambient = new Light(this, 0);
		ambient.light.setColor(60, 60, 60);
		directional = new Light(this, 3);
		directional.light.setColor(255, 255, 255);
		directional.group.setPosition(0, 0, -2);

		this.scene.setNotifyMouseEvent(2);
		this.scene.setNotifyRenderEvent(true);
		this.scene.setNotifyKeyboardEvent(true);

		this.scene.setOnMouseEvent(this);
		this.scene.setOnRenderEvent(this);
		this.scene.setOnKeyboardEvent(this);
		
		wtstage.setBGColor(SceneApplet.BGColorRGB.getRed(), SceneApplet.BGColorRGB.getGreen(), SceneApplet.BGColorRGB.getBlue());
	}

	public void add(StageObject object)
	{
		// An object still under a parent is removed from it before joining the stage.
		if (object.parent != null)
			object.parent.remove(object, false);
		if (!stageObjects.contains(object)) //avoid duplicate entries
			stageObjects.addElement(object);
			
		wtstage.addObject( object.group );
	}

	public void remove(StageObject object)
	{
		stageObjects.removeElement(object);
		wtstage.removeObject(object.group);
	}

	public void exitFullscreen()
	{
		scene.restoreResolution();
		
		if (stageCallback != null)
			stageCallback.onExitFullscreen();

		resize();
	}
	
	public void destroy()
	{
		// Frames and actions go first, then stage objects, and the scene is shut down last, after
		// the lists are dropped.
		WTFrame.destroyAll();
		Action.destroyAll();
		// each object's destroy removes it from stageObjects
		while (!stageObjects.isEmpty())
		{
			((StageObject)stageObjects.firstElement()).destroy();
		}
		stageObjects = null;
		resourceList = null;
		loadingObjects = null;
		scene.shutdown();
		scene = null;
		System.out.println("Stage.destroy completed!");
	}

	private boolean changeResolution(int resX, int resY, boolean success)
	{
		if (success)
		{
			camera.setViewRect(0, 0, resX, resY);
			resize();
			return true;
		}
		return false;	
	}

	void resize()
	{
		// Frames are repositioned before the camera and the stage callback see the new size.
		WTFrame.updatePositions();
		camera.setViewRect(0, 0, this.getWidth(), this.getHeight());
		
		if (stageCallback != null)
			stageCallback.onResizeStage();
	}

	public void onKeyboardEvent(WTEvent event)
	{
		int state = event.getKeyState();
		int key = event.getKey();

	  // A keyboard event a frame handles goes no further, not even to the escape check.
	  if (WTFrame.processKeyboardEvent(event))
	  	return;

		switch (key)
		{
			case KeyEvent.VK_ESCAPE : // escape leaves fullscreen
				if (state == 1)
					if(scene.getInitStatus( 5 ))
						exitFullscreen();
				break;
		}
		if (callback != null)
			callback.onKeyboardEvent(event);
	}

	public void start()
	{
		scene.start();
	}

	public void setWTEventCallback(WTEventCallback value)
	{
		callback = value;
	}

	public void setLightsOn(boolean value)
	{
		ambient.light.setColor(value ? 60 : 0, value ? 60 : 0, value ? 60 : 0);
		directional.light.setColor(value ? 255 : 0, value ? 255 : 0, value ? 255 : 0);
	}

	/**
	 * Returns the size cached by the last getWidth or getHeight call, which may be stale.
	 */
	public Dimension getSize()
	{
		return size;
	}

	public int getHeight()
	{
		// Reads the live height and stores it in the cache as a side effect.
		return size.height = scene.getHeight();
	}

	public WTBitmap createBitmap(String file, WTOnLoadEvent listener)
	{
		if(file == null)  //nothing to create without a file name
			return null;
		WTBitmap bitmap = (WTBitmap)(resourceList.get(file));
		if(bitmap == null)
		{
			// Names that isWTBitmap rejects are created from an empty source but still named and
			// cached under the file, so later calls return the same object.
			bitmap = scene.createBitmap(isWTBitmap(file) ? file : "");

			bitmap.setName(file);
			resourceList.put(file, bitmap);
		}
		if(listener != null)
		{
			loadingObjects.addElement(new LoadListener(listener,file));
			// The Stage, not the caller, receives the load event and forwards it by name in
			// onLoadComplete.
			bitmap.setOnLoad(this);
		}
		return bitmap;
	}


	public void setStageCallback(StageEventCallback stageCallback)
	{
		this.stageCallback = stageCallback;
	}

	/**
	 * With listeners queued for a.wpg, b.wpg, a.wpg, a load of a.wpg calls the first, restarts,
	 * skips b.wpg, calls the third and leaves only b.wpg; each gets the cached bitmap found by the
	 * loaded object's name.
	 */
	public void onLoadComplete(WTObject object)
	{
		System.out.println("Stage has Loaded: " + object.getName() + ". There are " + loadingObjects.size() + " listeners.");

		//object is the new resource that finished loading
		// Objects should be out of the loadingObjects vector after the first time
		WTBitmap bitmap = (WTBitmap)resourceList.get(object.getName());

		for (int i = 0; i < loadingObjects.size(); i++)
		{
			LoadListener listener = (LoadListener)loadingObjects.elementAt(i);

			if (listener.filePath.equals(object.getName()))
			{
				System.out.println("Calling onLoadComplete(): " + listener.listener);
				listener.listener.onLoadComplete(bitmap);

				loadingObjects.removeElement(listener);
				i = -1; // restart the scan after removing
			}
		}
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

	private boolean isWTBitmap(String name)
	{
		// indexOf matches anywhere in the name, so "x.wpg.bak" counts as well as "x.wpg"; the
		// empty name counts too.
		if (name != null && ( name.equals("") || name.indexOf(".wpg") > -1 || name.indexOf(".wjp") > -1) )
			return true;

		return false;
	}

	public void onRenderEvent(WTEvent event)
	{
		// The first render event only logs the load time while m_bLoaded is false and is not added
		// to RUN_TIME.
		if (firstRender == false)
		{
			firstRender = true;
			if (m_bLoaded == false)
			{
				SceneApplet.outLoadTime("First WTRenderEvent");
				return;
			}
		}

		RUN_TIME += (RENDER_INTERVAL = event.getInterval());
		
		try
		{
			// Polls the size once more than 500 has passed in RUN_TIME; each comparison reads the
			// cached value before getWidth or getHeight overwrites it, so it compares old against
			// new.
			if (RUN_TIME - resizeCheckTime > 500)
			{
				resizeCheckTime = RUN_TIME;
				if (size.width != this.getWidth() || size.height != this.getHeight())
					resize();
			}
			if (callback != null)
				callback.onRenderEvent(event);

			Action.processRenderEvent( event );
			WTFrame.processRenderEvent(event);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onMouseEvent(WTEvent event)
	{
		try
		{
			if (WTFrame.processMouseEvent(event))
				return;

			if (callback == null)
				return;

			callback.onMouseEvent(event);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void out(String debug)
	{
		scene.debugWindow(true);
		scene.outDebugString(debug);
	}

	public int getWidth()
	{
		return size.width = scene.getWidth();
	}

	public void openWindow(String url)
	{
		openWindow(url, null, null);
	}

	public void openWindow(String url, String windowName, String windowOptions)
	{
		if(scene.getInitStatus( 5 ))
			exitFullscreen();

		// each call has its own opener, so a second call cannot change the first one's window
		new WindowOpener().open(url, windowName, windowOptions);
	}
	
	/**
	 * Pairs a listener with the file name it waits for; onLoadComplete matches on that name.
	 */
	class LoadListener {
		WTOnLoadEvent listener;
		String filePath;
		
		LoadListener(WTOnLoadEvent l, String s){
			listener = l;
			filePath = s;
		}
	}
	
	private class WindowOpener implements Runnable {

		private String url;
		private String name;
		private String options;

		public void open(String newURL, String newName, String newOptions)
		{
			url = newURL;
			// Name and options are quoted and escaped here; a null name prints as bare null in the
			// script and null options are left out, as in window.open( 'a.html', null );.
			name = newName == null ? null : "'" + escapeJS(newName) + "'";
			options = newOptions == null ? null : "'" + escapeJS(newOptions) + "'";
			// The script runs on a new thread, so openWindow returns without waiting for the page.
			new Thread(this).start();
		}

		public void run()
		{
			SceneApplet.eval("window.open( '" + escapeJS(url) + "', " + name + (options != null ? " , " + options : "") + " );");
		}
	}
}
