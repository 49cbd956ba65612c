import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WT;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTStage;

/** The visualizer as the host page starts it, on the stand-in engine without a window. */
public class MainTest
{
	/**
	 * Holds the cookie file and each test's level files, and removes them after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	/**
	 * end() writes the saved options here, and a later begin() on the same file reads them back.
	 * endWithoutARenderedFrameSavesNothing relies on the file not existing when nothing has been
	 * saved.
	 */
	private File cookies;
	private AppletPage page;
	private Main main;
	private WT wt;

	@Before
	public void capturePageOutput() throws Exception
	{
		cookies = new File(folder.getRoot(), "cookies.properties");
		// Autoflush puts every page line into the buffer as soon as it is printed, so the
		// assertions can see it right after the call that produced it.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restore()
	{
		System.setOut(stdout);
		// Only unsupportedSetupAlertsClosesTheWindowAndBuildsNothing sets this property, and
		// clearing it keeps the engine in later tests from reporting the same failed start.
		System.clearProperty("wt.initStatus");
		// destroyAll is static, so frames outlive the applet. Without this call, one test's dialog
		// would still take mouse and key input in the next test.
		WTFrame.destroyAll();
	}

	/** Starts the applet from the page, with the given lines as the audio player's levels. */
	private void begin(List<String> levels) throws Exception
	{
		File player = folder.newFile();
		Files.write(player.toPath(), levels);
		// The applet class name comes first, then name=value parameters: the level file for
		// AudioPlayer, and the applet methods that page.load and page.unload call.
		page = new AppletPage(cookies, "Main", "AudioPlayer=" + player, "onload=begin", "onunload=end");
		page.load(new Object());
		main = (Main) page.applet;
		wt = main.GetScene();
	}

	private void frames(int count) throws InterruptedException
	{
		for (int i = 0; i < count; i++)
		{
			// The 30 ms pause gives each frame real elapsed time. Clock-driven behaviour such as
			// the auto-switch time therefore tracks the frame count, at roughly 30 ms or more per
			// frame.
			Thread.sleep(30);
			wt.frame();
		}
	}

	/** Runs frames until everything is loaded; that frame takes the first line of levels. */
	private void load(List<String> levels) throws Exception
	{
		begin(levels);
		// The loop stops after ten frames, and the assertion below fails if loading has not
		// finished by then.
		for (int i = 0; i < 10 && !main.m_bLoaded; i++)
			frames(1);
		assertTrue(main.m_bLoaded);
	}

	private static List<String> repeat(String line, int count)
	{
		return Collections.nCopies(count, line);
	}

	private WTStage stage()
	{
		// The visualizer's groups and the background colour are checked on the engine's first
		// stage.
		return wt.getStages().get(0);
	}

	private void click(WTFrame frame)
	{
		// The press (button state 1, type 6) and the release (state 0, type 7) land 5 pixels
		// inside the frame's top-left corner, so the frame must be larger than 5 pixels each way.
		Point p = frame.getAbsolutePosition();
		wt.mouse(p.x + 5, p.y + 5, 1, 6);
		wt.mouse(p.x + 5, p.y + 5, 0, 7);
	}

	private void type(int... keys)
	{
		for (int key : keys)
		{
			// Each key is sent as down (1) and then up (0), like a real keystroke.
			wt.key(key, 1);
			wt.key(key, 0);
		}
	}

	/** Focuses a field and replaces its text with the given digits. */
	private void enter(WTFrame field, String digits)
	{
		click(field);
		// End (35) moves the caret past the last character and five Backspaces (8) delete up to
		// five characters. That is enough for the longest value these tests type, "9999".
		type(35, 8, 8, 8, 8, 8);
		for (char c : digits.toCharArray())
			type(c);
	}

	@Test
	public void startReadsTheFrameSetsBuildsTheSceneAndShowsTheDialog() throws Exception
	{
		load(repeat("0 0 0 0", 1));

		// Frame set 0 is "bear" and set 1 is "penguin". By default there are 8 bear planes, film
		// static is on and the dialog is open.
		assertEquals("bear", main.m_textureData[0].getName());
		assertEquals("penguin", main.m_textureData[1].getName());
		assertEquals(8, main.m_bearPlanes.length);
		assertTrue(stage().getObjects().contains(main.staticGroup));
		assertTrue(stage().getObjects().contains(main.m_wtOverlayContainer));
		assertTrue(main.m_dialog.isVisible());
		assertTrue(main.m_staticCheck.getCheckbox().isChecked());
	}

	@Test
	public void unsupportedSetupAlertsClosesTheWindowAndBuildsNothing() throws Exception
	{
		// With wt.initStatus set to 2 the engine reports no usable 3D setup. begin is used instead
		// of load because m_bLoaded never becomes true in this case.
		System.setProperty("wt.initStatus", "2");
		begin(repeat("0 0 0 0", 1));

		assertTrue(out.toString().contains("page: alert(\"No 3d hardware detected. Quitting...\");"));
		assertTrue(out.toString().contains("page: window.close()"));
		// io staying null and no stage existing show that startup stopped right after the alert
		// and window.close.
		assertNull(main.io);
		assertTrue(wt.getStages().isEmpty());
	}

	@Test
	public void aBandRisingAfterAnOffPeriodSetsItsColourWhichThenFades() throws Exception
	{
		// the trackers settle on the quiet level first; a level frozen for long reads as silence
		List<String> levels = new ArrayList<>(repeat("10 10 10 10", 40));
		levels.add("200 10 10 10");
		levels.add("200 10 10 10");
		levels.addAll(repeat("10 10 10 10", 20));
		load(levels);
		frames(39);
		assertTrue(stage().getBGColor().getGreen() < 200);

		frames(1);
		assertEquals(200, stage().getBGColor().getGreen());

		// still high, but the band was not off in between: no new beat, the colour fades
		frames(1);
		// This frame read the second loud line. The band had no off period in between, so it
		// counts as no new beat and green is already below 200.
		int held = stage().getBGColor().getGreen();
		assertTrue(held < 200);
		// Back on quiet lines, the colour keeps fading below the value held above.
		frames(2);
		assertTrue(stage().getBGColor().getGreen() < held);
	}

	@Test
	public void theDominantBandPicksTheMoveAndQuietGivesMoveThree() throws Exception
	{
		// Each pair alternates by one level because, as noted above, a level frozen for long reads
		// as silence. Each segment repeats its pair 15 times, giving 30 lines.
		String[][] segments = { { "200 10 10 0", "201 10 10 0" }, { "10 200 10 0", "10 201 10 0" },
				{ "10 10 200 0", "10 10 201 0" }, { "0 0 0 0", "0 0 0 0" } };
		List<String> levels = new ArrayList<>();
		for (String[] segment : segments)
			for (int i = 0; i < 15; i++)
				Collections.addAll(levels, segment);
		load(levels);

		frames(29);
		assertEquals(0, main.current_anim);
		frames(30);
		assertEquals(1, main.current_anim);
		frames(30);
		assertEquals(2, main.current_anim);
		frames(30);
		assertEquals(3, main.current_anim);
	}

	@Test
	public void planesStartAtTheBackAndAreFreedPastTheCamera() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		Main.CAnimPlane plane = main.m_bearPlanes[0];
		WTContainer container = plane.m_wtContainer;

		assertTrue(plane.InUse());
		assertTrue(main.m_bearGroup.getObjects().contains(container));
		// A new plane starts at z = -23.75, at the back of the scene.
		assertEquals(-23.75f, container.getAbsolutePosition().getZ(), 0.001f);

		// The plane is allowed up to 120 frames to travel forward past the camera, where z becomes
		// positive and it leaves the group.
		for (int i = 0; i < 120 && plane.InUse(); i++)
			frames(1);
		assertFalse(plane.InUse());
		assertFalse(main.m_bearGroup.getObjects().contains(container));
		assertTrue(container.getAbsolutePosition().getZ() > 0);
	}

	@Test
	public void filmEffectsJumpEachFrameAndAreHiddenWhenDisabled() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		float x = main.staticContainers[0].getAbsolutePosition().getX();
		frames(1);
		assertTrue(main.staticGroup.isVisible());
		// The film-static containers jump to a new x on every frame while the effect is enabled.
		assertNotEquals(x, main.staticContainers[0].getAbsolutePosition().getX(), 0f);

		// After the checkbox is cleared, one frame lets the change apply before x is sampled. A
		// further frame must then leave x unchanged.
		click(main.m_staticCheck);
		frames(1);
		x = main.staticContainers[0].getAbsolutePosition().getX();
		frames(1);
		assertFalse(main.m_options.m_staticenabled);
		assertFalse(main.staticGroup.isVisible());
		assertEquals(x, main.staticContainers[0].getAbsolutePosition().getX(), 0f);
	}

	@Test
	public void autoSwitchChangesTheFrameSetEverySwitchTime() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		// The field is in seconds: "1" becomes 1000 ms.
		enter(main.m_timing, "1");
		assertEquals(1000, main.m_options.m_autoswitchtime);
		click(main.m_autoSwitchCheck);
		click(main.m_ok);

		// 10 frames take at least 300 ms, which is under the 1000 ms switch time. Another 30
		// frames bring the total to at least 1200 ms, so set 1 is showing. With only two sets, the
		// next switch returns to set 0.
		frames(10);
		assertEquals(0, main.m_currentTextureData);
		frames(30);
		assertEquals(1, main.m_currentTextureData);
		for (int i = 0; i < 100 && main.m_currentTextureData == 1; i++)
			frames(1);
		assertEquals(0, main.m_currentTextureData);
	}

	@Test
	public void keysShowTheDialogAndSwitchTheFrameSet() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		// The dialog is hidden first so that pressing H is what shows it again.
		main.m_dialog.setVisible(false);
		type('H');
		assertTrue(main.m_dialog.isVisible());

		type(' ');
		assertEquals(1, main.m_currentTextureData);
		// Space moves to the next frame set and retextures the planes. The first bear plane now
		// shows the penguin set's first move1 bitmap.
		assertSame(main.m_textureData[1].move1[0], main.m_bearPlanes[0].m_wtPlane[0][0].getTexture());
		type(' ');
		assertEquals(0, main.m_currentTextureData);

		main.m_dialog.setVisible(false);
		// A press with button state 2 anywhere in the window also brings the dialog back.
		wt.mouse(5, 5, 2, 6);
		assertTrue(main.m_dialog.isVisible());
	}

	@Test
	public void hBeforeLoadingDoesNothing() throws Exception
	{
		// begin without load leaves m_bLoaded false after one frame, so H is ignored.
		begin(repeat("0 0 0 0", 1));
		frames(1);
		main.m_dialog.setVisible(false);
		type('H');
		assertFalse(main.m_dialog.isVisible());
	}

	@Test
	public void fullscreenCheckboxEntersAndLeavesFullScreen() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		// Full screen sets engine init status 5 and a 640-pixel width. One frame passes before the
		// checkbox is cleared again.
		click(main.m_fullscreenCheck);
		assertTrue(main.m_options.m_fullscreen);
		assertTrue(wt.getInitStatus(5));
		assertEquals(640, wt.getWidth());

		frames(1);
		click(main.m_fullscreenCheck);
		assertFalse(main.m_options.m_fullscreen);
		assertFalse(wt.getInitStatus(5));
	}

	@Test
	public void theSwitchTimeIsClampedToAnHourAndANonNumericTimeKeepsThePreviousOne() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		// 9999 seconds is clamped to 3600, which is 3600000 ms, and the field is rewritten to
		// "3600".
		enter(main.m_timing, "9999");
		assertEquals(3600000, main.m_options.m_autoswitchtime);
		assertEquals("3600", main.m_timing.getText());

		// Backspacing "3600" passes through "360", "36" and "3", and each value applies as it is
		// typed. The empty text at the end is not a number, so the 3000 ms from "3" stays.
		enter(main.m_timing, "");
		assertEquals("", main.m_timing.getText());
		assertEquals(3000, main.m_options.m_autoswitchtime);
	}

	@Test
	public void okAppliesTheLayerCountAndHidesTheDialog() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		// The new layer count takes effect once OK is clicked, which also closes the dialog.
		enter(main.m_layerCount, "4");
		click(main.m_ok);

		assertEquals(4, main.m_bearPlanes.length);
		assertFalse(main.m_dialog.isVisible());
	}

	@Test
	public void theSelectBoxChangesTheFrameSet() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		Point box = main.m_selectFrameset.getAbsolutePosition();
		click(main.m_selectFrameset);
		// Only a press is sent on the open list. y = box.y + 22 + 20 is three pixels into the
		// second row, which begins 17 pixels below the 22-pixel box.
		wt.mouse(box.x + 10, box.y + 22 + 20, 1, 6);

		assertEquals("penguin", main.m_selectFrameset.getSelectedValue());
		assertEquals(1, main.m_currentTextureData);
	}

	@Test
	public void cancelRestoresTheOptionsOfTheLastRefresh() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		// Both checkboxes are changed but not confirmed, so Cancel brings back the values from the
		// last refresh: static on and auto-switch off.
		click(main.m_staticCheck);
		click(main.m_autoSwitchCheck);
		assertFalse(main.m_options.m_staticenabled);

		click(main.m_cancel);
		assertTrue(main.m_options.m_staticenabled);
		assertFalse(main.m_options.m_autoswitch);
		assertFalse(main.m_dialog.isVisible());
	}

	@Test
	public void aboutLeavesFullScreenAndOpensTheCredits() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		click(main.m_fullscreenCheck);
		frames(1);
		// About first leaves full screen, clearing both the engine status and the option, and then
		// asks the page to open credits.html.
		click(main.m_about);

		assertFalse(wt.getInitStatus(5));
		assertFalse(main.m_options.m_fullscreen);
		assertTrue(out.toString().contains("page: var WindowRef = window.open('credits.html'"));
	}

	@Test
	public void leavingFullScreenByItselfResetsTheOptionAndTheView() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		click(main.m_fullscreenCheck);
		frames(1);
		// In full screen the view is a 640 by 280 band starting 100 pixels down.
		assertEquals(new Rectangle(0, 100, 640, 280), main.GetCamera().getViewRect());

		// The engine leaves full screen on its own here. The next frame resets the option, the
		// checkbox and the full 640 by 480 view.
		wt.restoreResolution();
		frames(1);
		assertFalse(main.m_options.m_fullscreen);
		assertFalse(main.m_fullscreenCheck.getCheckbox().isChecked());
		assertEquals(new Rectangle(0, 0, 640, 480), main.GetCamera().getViewRect());
	}

	@Test
	public void endSavesTheOptionsAndTheNextStartReadsThem() throws Exception
	{
		load(repeat("0 0 0 0", 1));
		click(main.m_staticCheck);
		enter(main.m_timing, "42");
		enter(main.m_layerCount, "4");
		click(main.m_ok);
		type(' ');
		// Unloading calls end, which writes static off, 42 s, 4 layers and frame set 1 to the
		// cookie file. The next load on the same file reads them back.
		page.unload();

		load(repeat("0 0 0 0", 1));
		assertFalse(main.m_options.m_staticenabled);
		assertEquals(42000, main.m_options.m_autoswitchtime);
		assertEquals(1, main.m_currentTextureData);
		assertEquals("42", main.m_timing.getText());
		assertEquals(4, main.m_options.m_planeCount);
	}

	@Test
	public void endWithoutARenderedFrameSavesNothing() throws Exception
	{
		// No frame is rendered before unloading, so end writes nothing and the cookie file is
		// never created.
		begin(repeat("0 0 0 0", 1));
		page.unload();
		assertFalse(cookies.exists());
	}
}
