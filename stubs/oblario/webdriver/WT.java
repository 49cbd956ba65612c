// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Timer;

/**
 * The engine. With a window (a java.awt.Component) it takes the window's key and mouse input and,
 * once started, runs a frame about every 30 ms and shows the first stage's background with the
 * visible drops. Without one it is 640x480 and frame(), key() and mouse() drive it.
 */
public class WT
{
	private final Component window;
	private final List<WTObject> pending = new ArrayList<>();
	private final List<WTStage> stages = new ArrayList<>();
	private WTEventCallback onKey, onMouse, onRender;
	private boolean notifyKey, notifyRender;
	private int notifyMouse;
	private boolean fullscreen;
	private int fullWidth, fullHeight;
	private long startTime, lastFrame;
	private Timer timer;

	WT(Component window)
	{
		this.window = window;
		if (window == null)
			return;
		window.setFocusTraversalKeysEnabled(false);
		window.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) { key(virtualKey(e), 1); }
			public void keyReleased(KeyEvent e) { key(virtualKey(e), 0); }
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e) { mouse(e, 6); }
			public void mouseReleased(MouseEvent e) { mouse(e, 7); }
			public void mouseMoved(MouseEvent e) { mouse(e, 2); }
			public void mouseDragged(MouseEvent e) { mouse(e, 2); }
		};
		window.addMouseListener(mouse);
		window.addMouseMotionListener(mouse);
	}

	/** Java's key codes are Windows virtual-key codes but for Delete. */
	private static int virtualKey(KeyEvent e)
	{
		return e.getKeyCode() == KeyEvent.VK_DELETE ? 46 : e.getKeyCode();
	}

	private void mouse(MouseEvent e, int type)
	{
		int buttons = ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0 ? 1 : 0)
				| ((e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) != 0 ? 2 : 0);
		window.requestFocus();
		mouse(e.getX(), e.getY(), buttons, type);
	}

	/** Reads a file from the classpath, else from the file system; null when it can't. */
	static byte[] read(String path)
	{
		try (InputStream in = WT.class.getClassLoader().getResourceAsStream(path))
		{
			if (in != null)
				return in.readAllBytes();
			return new File(path).isFile() ? Files.readAllBytes(new File(path).toPath()) : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Status 5 is full-screen; the others are set by the system property wt.initStatus. */
	public boolean getInitStatus(int status)
	{
		if (status == 5)
			return fullscreen;
		return Arrays.asList(System.getProperty("wt.initStatus", "").split(",")).contains("" + status);
	}

	public int getWidth() { return fullscreen ? fullWidth : window == null ? 640 : window.getWidth(); }
	public int getHeight() { return fullscreen ? fullHeight : window == null ? 480 : window.getHeight(); }

	public boolean setResolution(int width, int height)
	{
		fullscreen = true;
		fullWidth = width;
		fullHeight = height;
		return true;
	}

	public boolean setResolution(int width, int height, int bitDepth)
	{
		return setResolution(width, height);
	}

	public void restoreResolution() { fullscreen = false; }
	public void outDebugString(String text) { System.out.println(text); }
	public void debugWindow(boolean show) {}

	public void focus()
	{
		if (window != null)
			window.requestFocus();
	}

	public WTStage createStage()
	{
		WTStage stage = new WTStage(this);
		stages.add(stage);
		return stage;
	}

	public List<WTStage> getStages()
	{
		return stages;
	}

	public WTVisualizer createAudioVisualizer(String name, String player, int bins, int flags)
	{
		return new WTVisualizer(this, player, bins);
	}

	private <T extends WTObject> T load(T object, String path)
	{
		object.path = path;
		object.loaded = false;
		pending.add(object);
		return object;
	}

	public WTBitmap createBitmap(String path)
	{
		WTBitmap bitmap = new WTBitmap(this, 0, 0);
		return path.equals("") ? bitmap : load(bitmap, path);
	}

	public WTBitmap createBlankBitmap(int width, int height) { return new WTBitmap(this, width, height); }
	public WTFile readFile(String path, int mode) { return load(new WTFile(this), path); }
	public WTModel createModel(String path) { return load(new WTModel(this), path); }
	public WTModel createPlane(float width, float height, boolean twoSided) { return new WTModel(this); }
	public WTModel createBox(float width, float height, float depth) { return new WTModel(this); }
	public WTContainer createContainer() { return new WTContainer(this); }
	public WTGroup createGroup() { return new WTGroup(this); }
	public WTLight createLight(int projection) { return new WTLight(this, projection); }

	public void setOnKeyboardEvent(WTEventCallback callback) { onKey = callback; }
	public void setOnMouseEvent(WTEventCallback callback) { onMouse = callback; }
	public void setOnRenderEvent(WTEventCallback callback) { onRender = callback; }
	public void setNotifyKeyboardEvent(boolean value) { notifyKey = value; }
	public void setNotifyMouseEvent(int value) { notifyMouse = value; }
	public void setNotifyRenderEvent(boolean value) { notifyRender = value; }

	public void start()
	{
		startTime = lastFrame = System.currentTimeMillis();
		if (window == null)
			return;
		timer = new Timer(30, e -> frame());
		timer.start();
	}

	public void shutdown()
	{
		if (timer != null)
			timer.stop();
		onKey = onMouse = onRender = null;
	}

	/** One frame: what is pending loads, then the render event goes out. */
	public void frame()
	{
		List<WTObject> loading = new ArrayList<>(pending);
		pending.clear();
		for (WTObject object : loading)
			object.finishLoad(read(object.path));
		WTEvent event = new WTEvent();
		long now = System.currentTimeMillis();
		event.interval = (int) (now - lastFrame);
		event.time = (int) (now - startTime);
		lastFrame = now;
		if (notifyRender && onRender != null)
			onRender.onRenderEvent(event);
		if (window != null)
			paint();
	}

	/** A key going down (state 1) or up (state 0), as a Windows virtual-key code. */
	public void key(int key, int state)
	{
		WTEvent event = new WTEvent();
		event.key = key;
		event.keyState = state;
		if (notifyKey && onKey != null)
			onKey.onKeyboardEvent(event);
	}

	/** A mouse event at a window position: buttons 1 left, 2 right; type 6 press, 7 release, 2 move. */
	public void mouse(int x, int y, int buttons, int type)
	{
		WTEvent event = new WTEvent();
		event.x = x;
		event.y = y;
		event.buttonState = buttons;
		event.type = type;
		if (notifyMouse != 0 && onMouse != null)
			onMouse.onMouseEvent(event);
	}

	private void paint()
	{
		Graphics graphics = window.getGraphics();
		if (graphics == null || window.getWidth() < 1 || window.getHeight() < 1)
			return;
		BufferedImage view = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = view.getGraphics();
		g.setColor(stages.isEmpty() ? Color.black : stages.get(0).getBGColor());
		g.fillRect(0, 0, view.getWidth(), view.getHeight());
		for (int pass = 0; pass < 2 && !stages.isEmpty(); pass++)
			for (WTCamera camera : stages.get(0).cameras)
				for (WTDrop drop : camera.drops)
					if (drop.isVisible() && drop.front == (pass == 1) && drop.getBitmap() != null)
						g.drawImage(drop.getBitmap().keyed(), drop.getX(), drop.getY(), null);
		graphics.drawImage(view, 0, 0, null);
		graphics.dispose();
	}
}
