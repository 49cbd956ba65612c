/*
 * Starts ExampleApplet through an AppletPage and checks the scene layer underneath it: Stage,
 * StageObject, the shared bitmaps, the SceneApplet page link and event routing.
 * SceneApplet.HTMLPage and Action.RUN_TIME are static, so each setup clears them before starting a
 * new page. Page calls print to standard output with a "page: " prefix, and tests read them from
 * the captured buffer. Frames are stepped by hand 30 ms apart so that time-based actions advance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oblario.util.action.Action;
import oblario.util.gui.WTFrame;
import oblario.util.scene.SceneApplet;
import oblario.util.scene.Stage;
import oblario.util.scene.StageEventCallback;
import oblario.util.scene.StageObject;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;

/** The scene classes, in an applet that the host page starts, on the stand-in engine without a window. */
public class SceneTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private AppletPage page;
	private Stage stage;
	private WT wt;

	@Before
	public void startTheExample() throws Exception
	{
		System.setOut(new PrintStream(out, true));
		// one applet page and one clock a run, as in a browser
		SceneApplet.HTMLPage = null;
		// Resets the shared action clock so this run's actions start from zero time.
		Action.RUN_TIME = 0;
		// onload and onunload name the applet methods that page.load and page.unload call.
		page = new AppletPage(new File(folder.getRoot(), "cookies.properties"), "ExampleApplet", "onload=load", "onunload=unload");
		page.load(new Object());
		stage = ((SceneApplet) page.applet).stage;
		wt = stage.scene;
	}

	@After
	public void restore() throws Exception
	{
		// Unloading sets the applet's stage to null, so teardown skips unload for tests that
		// already unloaded.
		if (page.applet instanceof SceneApplet && ((SceneApplet) page.applet).stage != null)
			page.unload();
		System.setOut(stdout);
	}

	private void frames(int count) throws InterruptedException
	{
		for (int i = 0; i < count; i++)
		{
			Thread.sleep(30);
			wt.frame();
		}
	}

	@Test
	public void theExampleMovesAndTexturesABoxAndReportsEachStep() throws Exception
	{
		ExampleApplet example = (ExampleApplet) page.applet;
		WTContainer group = example.box.group;
		assertTrue(wt.getStages().get(0).getObjects().contains(group));
		assertNotNull(example.box.model);

		// Three frames into the move from x = -1 to x = 1, the box is strictly between the two
		// ends.
		frames(3);
		float x = group.getAbsolutePosition().getX();
		assertTrue(x > -1 && x < 1);
		// Frames run until the sequence has finished and the texture has arrived, up to 200
		// frames.
		for (int i = 0; i < 200 && (example.sequence.isPlaying() || example.box.bitmap == null); i++)
			frames(1);
		// The move ends at x = 1 and the turn ends at 360 degrees around y.
		assertEquals(1, group.getAbsolutePosition().getX(), 0.001f);
		assertEquals(360, group.getOrientation().getAngle(), 0.001f);
		assertSame(example.box.bitmap, example.box.model.getTexture());
		// texture.png loads as a 16 by 16 bitmap, and the box's model uses it as its texture.
		assertEquals(16, example.box.bitmap.getWidth());

		String status = out.toString();
		assertTrue(status.contains("page: self.status='Box on the stage.';"));
		// The listener saw the move start before the turn, matching the order in which they were
		// added to the sequence.
		assertTrue(status.indexOf("'Moving the box.'") < status.indexOf("'Turning the box.'"));
		assertTrue(status.contains("page: self.status='Texture loaded: 16x16.';"));

		page.unload();
		// Unload destroys the stage, clears the applet's reference and prints the completion line.
		assertNull(example.stage);
		assertTrue(out.toString().contains("Stage.destroy completed!"));
	}

	@Test
	public void thePageLinkEscapesMessagesAndKeepsCookies()
	{
		SceneApplet.alert("it's <done>");
		SceneApplet.title("Scene");
		assertTrue(out.toString().contains("page: alert('it\\'s \\u003cdone\\u003e');"));
		assertTrue(out.toString().contains("page: document.title='Scene'"));

		SceneApplet.setCookie("level", "3");
		assertEquals("3", SceneApplet.getCookie("level"));
		// A cookie that was never set reads as null.
		assertNull(SceneApplet.getCookie("missing"));
	}

	@Test
	public void withoutTheEngineLibraryTheAppletCannotRunJava() throws Exception
	{
		assertTrue(((SceneApplet) page.applet).canRunJava());
		// the project's classes without the engine's library class
		ClassLoader withoutLibrary = new ClassLoader(ClassLoader.getPlatformClassLoader())
		{
			protected Class<?> findClass(String name) throws ClassNotFoundException
			{
				// The loader defines project classes from the test class path itself and refuses
				// wt3dLib. Its parent is the platform loader, so no class comes from the
				// application class path. ExampleApplet therefore loads, but the engine library
				// cannot be resolved.
				try (InputStream in = SceneTest.class.getResourceAsStream("/" + name.replace('.', '/') + ".class"))
				{
					if (in == null || name.equals("oblario.webdriver.wt3dLib"))
						throw new ClassNotFoundException(name);
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				}
				catch (IOException e)
				{
					throw new ClassNotFoundException(name, e);
				}
			}
		};
		Object applet = withoutLibrary.loadClass("ExampleApplet").getConstructor().newInstance();
		// Without the library, canRunJava returns false instead of throwing.
		assertEquals(false, applet.getClass().getMethod("canRunJava").invoke(applet));
	}

	@Test
	public void theStageSkipsTheFirstRenderThenHandsEventsOnAndRunsActionsAndFrames() throws Exception
	{
		List<String> events = new ArrayList<>();
		stage.setWTEventCallback(new WTEventCallback()
		{
			public void onKeyboardEvent(WTEvent event) { events.add("key " + event.getKey()); }
			public void onMouseEvent(WTEvent event) { events.add("mouse " + event.getType()); }
			public void onRenderEvent(WTEvent event) { events.add("render"); }
		});
		WTContainer box = ((ExampleApplet) page.applet).box.group;
		// The frame clock is read before any frame so that changes to it can be seen.
		int frameTime = WTFrame.RUN_TIME;

		// The first render is skipped entirely: the callback gets nothing, the box stays at x = 0
		// and WTFrame.RUN_TIME does not move.
		frames(1);
		assertTrue(events.isEmpty());
		assertEquals(0, box.getAbsolutePosition().getX(), 0f);
		assertEquals(frameTime, WTFrame.RUN_TIME);

		// From the second frame on, render, key and mouse events reach the callback in the order
		// they happen. The move has begun (x below 0) and the frame clock has advanced.
		frames(1);
		wt.key(65, 1);
		wt.mouse(10, 10, 1, 6);
		assertEquals(List.of("render", "key 65", "mouse 6"), events);
		assertTrue(box.getAbsolutePosition().getX() < 0);
		assertTrue(WTFrame.RUN_TIME > frameTime);
	}

	/** The stage's calls to its callback, in order. */
	private List<String> stageCalls()
	{
		List<String> calls = new ArrayList<>();
		stage.setStageCallback(new StageEventCallback()
		{
			public void onExitFullscreen() { calls.add("exit"); }
			public void onResizeStage() { calls.add("resize"); }
		});
		return calls;
	}

	@Test
	public void escapeLeavesFullScreenAndTellsTheCallback() throws Exception
	{
		List<String> calls = stageCalls();
		// Escape outside full screen calls nothing.
		wt.key(27, 1);
		assertTrue(calls.isEmpty());

		assertTrue(stage.fullscreen(800, 600));
		assertEquals(new Rectangle(0, 0, 800, 600), stage.camera.camera.getViewRect());
		// Calls made while entering full screen are dropped, so only Escape's calls are checked
		// below.
		calls.clear();

		// Escape leaves full screen, calls onExitFullscreen and then onResizeStage, and restores
		// the 640 by 480 view.
		wt.key(27, 1);
		assertFalse(wt.getInitStatus(5));
		assertEquals(List.of("exit", "resize"), calls);
		assertEquals(new Rectangle(0, 0, 640, 480), stage.camera.camera.getViewRect());
	}

	@Test
	public void theStageFollowsASizeChangeAndOpensWindowsOutOfFullScreen() throws Exception
	{
		List<String> calls = stageCalls();
		// Within 25 frames the stage notices the new resolution, calls onResizeStage and resizes
		// the view to 800 by 600.
		wt.setResolution(800, 600);
		frames(25);
		assertTrue(calls.contains("resize"));
		assertEquals(new Rectangle(0, 0, 800, 600), stage.camera.camera.getViewRect());

		// openWindow leaves full screen before opening. The page line appears after openWindow
		// returns, so the output is polled up to 100 times at 10 ms intervals.
		stage.openWindow("credits.html");
		assertFalse(wt.getInitStatus(5));
		for (int i = 0; i < 100 && !out.toString().contains("window.open"); i++)
			Thread.sleep(10);
		assertTrue(out.toString().contains("page: window.open( 'credits.html', null );"));
	}

	@Test
	public void objectsTakeModelsTexturesAndAxisMarkers() throws Exception
	{
		StageObject object = new StageObject(stage, "models/none.gsp", "static/circle.wpg");
		assertEquals("models/none.gsp", object.model.getName());
		// Asking for the same bitmap name again returns the object already used as the model's
		// texture.
		assertSame(stage.createBitmap("static/circle.wpg", null), object.model.getTexture());

		object.showVectors();
		// showVectors adds two child objects as axis markers.
		assertEquals(2, object.children.size());
		((WTContainer) ((StageObject) object.children.get(0)).group).setPosition(3, 4, 0);
		// A marker moved to (3, 4, 0) is 5 away from its parent at the origin, the 3-4-5 triangle.
		assertEquals(5, object.getDistanceTo((StageObject) object.children.get(0)), 0.001f);
	}

	@Test
	public void bitmapsAreSharedByNameAndEachLoadListenerIsCalledOnce() throws Exception
	{
		List<String> loaded = new ArrayList<>();
		WTBitmap first = stage.createBitmap("static/circle.wpg", object -> loaded.add("first " + ((WTBitmap) object).getWidth()));
		WTBitmap second = stage.createBitmap("static/circle.wpg", object -> loaded.add("second"));
		// The same name gives the same bitmap, and neither listener runs until frames are
		// rendered.
		assertSame(first, second);
		assertTrue(loaded.isEmpty());

		frames(2);
		// After loading, each listener runs once in the order it was added. The first listener
		// sees a width of 32.
		assertEquals(List.of("first 32", "second"), loaded);

		stage.createBitmap("other.png", object -> loaded.add("other"));
		// For other.png, the listener has already run by the time createBitmap returns.
		assertEquals(List.of("first 32", "second", "other"), loaded);
	}

	@Test
	public void objectsKeepTheirParentsAndChildren() throws Exception
	{
		StageObject parent = new StageObject(stage);
		StageObject child = new StageObject(parent);
		StageObject other = new StageObject(stage);
		assertSame(parent, child.parent);
		assertSame(parent.group, child.group.getParent());

		// Adding the child to another object takes it from its old parent and re-parents its
		// engine group too.
		other.add(child);
		assertSame(other, child.parent);
		assertFalse(parent.children.contains(child));
		assertTrue(other.children.contains(child));
		assertSame(other.group, child.group.getParent());

		// Removing the child leaves it without a parent at both the StageObject and the group
		// level.
		other.remove(child);
		assertNull(child.parent);
		assertNull(child.group.getParent());

		parent.add(child);
		// Destroying the child detaches it from its parent and clears its stage.
		child.destroy();
		assertFalse(parent.children.contains(child));
		assertNull(child.stage);

		page.unload();
		assertTrue(out.toString().contains("Stage.destroy completed!"));
	}

	@Test
	public void aPixelPlacedIn3DMapsBackToThatPixel()
	{
		StageObject object = new StageObject(stage);
		// Depth 5 puts the object at z = -2 + 5 = 3, and projecting it back gives the same pixel
		// (100, 50).
		object.setPosition2d(100, 50, 5);
		assertEquals(-2 + 5, object.group.getAbsolutePosition().getZ(), 0.001f);
		assertEquals(new Point(100, 50), object.getPosition2d());
	}
}
