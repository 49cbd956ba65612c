/*
 * Tests the GUI frames on a camera of a new engine: checkbox, text input, image button, select
 * box, wrapped text, Tab focus, frame removal and drag handles. Before each test, the engine's
 * keyboard, mouse and render events are routed to WTFrame's static handlers. After each test,
 * destroyAll clears the frames WTFrame tracks statically. Mouse calls take x, y, a button state
 * and a type: 2 move, 6 press, 7 release. The key codes used are 8 Backspace, 9 Tab, 35 End, 36
 * Home, 39 Right and 46 Delete.
 */
package oblario.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import oblario.webdriver.WT;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.wt3dLib;

public class WidgetsTest
{
	private final WT wt = wt3dLib.getWT(null);
	/**
	 * Every test instance builds its own engine and a camera on a new stage for its frames.
	 */
	private final WTCamera camera = wt.createStage().createCamera();

	/** The engine's events reach the frames as the applets hand them on. */
	@Before
	public void routeEventsToFrames()
	{
		WTEventCallback frames = new WTEventCallback()
		{
			public void onKeyboardEvent(WTEvent event) { WTFrame.processKeyboardEvent(event); }
			public void onMouseEvent(WTEvent event) { WTFrame.processMouseEvent(event); }
			public void onRenderEvent(WTEvent event) { WTFrame.processRenderEvent(event); }
		};
		wt.setOnKeyboardEvent(frames);
		wt.setOnMouseEvent(frames);
		wt.setOnRenderEvent(frames);
		wt.setNotifyKeyboardEvent(true);
		wt.setNotifyMouseEvent(1);
		wt.setNotifyRenderEvent(true);
		wt.start();
	}

	@After
	public void destroyFrames()
	{
		WTFrame.destroyAll();
	}

	private void click(int x, int y)
	{
		wt.mouse(x, y, 1, 6);
		wt.mouse(x, y, 0, 7);
	}

	private void type(int key)
	{
		wt.key(key, 1);
		wt.key(key, 0);
	}

	@Test
	public void clickingACheckboxTogglesItAndTellsItsListener()
	{
		CheckboxFrame check = new CheckboxFrame(camera, 10, 10, "Fullscreen");
		List<Integer> events = new ArrayList<>();
		check.setMouseListener((frame, event) -> events.add(event.type));

		click(15, 15);
		assertTrue(check.getCheckbox().isChecked());
		// Type 20 is the click event a listener receives after press and release.
		assertTrue(events.contains(20));

		click(15, 15);
		assertFalse(check.getCheckbox().isChecked());
	}

	@Test
	public void aFocusedTextInputTakesDigitsOnlyAndBackspaceRemovesOne()
	{
		TextInput input = new TextInput(camera, 10, 10, 50);
		// A click inside the input at (10, 10) gives it focus, so the keys that follow go to it.
		click(20, 20);

		type('1');
		type('2');
		// 'A' is ignored because the field accepts only digits.
		type('A');
		assertEquals("12", input.getText());

		type(8);
		assertEquals("1", input.getText());
	}

	@Test
	public void aTextInputEditsAtTheCaret()
	{
		TextInput input = new TextInput(camera, 10, 10, 50);
		click(20, 20);
		type('1');
		type('2');
		type('3');
		// Home moves the caret to the start, so '9' goes in front of "123".
		type(36);
		type('9');
		assertEquals("9123", input.getText());

		// Right steps past '9' and Delete removes the '1' after the caret: "9123" becomes "913".
		type(39);
		type(46);
		assertEquals("913", input.getText());

		// End moves the caret after the last digit, so '7' is appended.
		type(35);
		type('7');
		assertEquals("9137", input.getText());
	}

	@Test
	public void anImageButtonStandsInForBustedImagesAndTogglesUntilLocked()
	{
		ImageButton button = new ImageButton(camera, null);
		button.setPosition(10, 10);
		button.setNormalImage("ui/ok_off.wpg");
		button.setMouseOverImage("ui/missing.wpg");
		button.setMouseDownImage("ui/ok_on.wpg");
		button.setLockedImage("ui/missing.wpg");
		button.setToggle(true);
		// A frame lets the images load. The missing over image is replaced by one 48 pixels wide,
		// like the normal image.
		wt.frame();

		assertEquals(48, button.getWidth());
		assertEquals(48, button.getImages()[ImageButton.IMAGESTATE_OVER].getWidth());
		// With toggle on, a click checks the button and shows the down image.
		click(15, 15);
		assertTrue(button.isChecked());
		assertSame(button.getImages()[ImageButton.IMAGESTATE_DOWN], button.getBitmap());

		// Once locked, a click leaves it checked and the locked image is shown.
		button.setLocked(true);
		click(15, 15);
		assertTrue(button.isChecked());
		assertSame(button.getImages()[ImageButton.IMAGESTATE_LOCKED], button.getBitmap());
	}

	@Test
	public void anImageButtonWithoutAnyImageIsLeftSeeThrough()
	{
		ImageButton button = new ImageButton(camera, "ui/missing.wpg");
		wt.frame();
		// When the only image fails to load, the button is left in the invisible state.
		assertEquals(WTFrameConstants.STATE_INVISIBLE, button.getState());
	}

	/**
	 * Every change an animal box reports is appended here, in order.
	 */
	private final List<String> changes = new ArrayList<>();

	/** A select box of two animals whose changes are recorded. */
	private SelectBox animalBox()
	{
		SelectBox box = new SelectBox(camera, 10, 10);
		box.addOption("bear");
		box.addOption("penguin");
		box.addBoxListener(b -> changes.add(b.getSelectedValue()));
		return box;
	}

	@Test
	public void pickingAnOptionFromTheDropDownChangesTheValue()
	{
		SelectBox box = animalBox();

		// The first click only opens the list and records no change. The second click, at y = 10 +
		// 22 + 20 = 52, is three pixels into the second row, which starts at 49.
		click(20, 20);
		// the list opens below the 22-pixel box; its second row starts 17 pixels down
		click(20, 10 + SelectBox.BOX_HEIGHT + 20);

		assertEquals("penguin", box.getSelectedValue());
		assertEquals(List.of("penguin"), changes);
	}

	@Test
	public void removingTheSelectedFirstOptionSelectsTheNextAsAChange()
	{
		SelectBox box = animalBox();

		// Removing the selected first option selects "penguin" and reports that as a change.
		box.removeOptionAt(0);

		assertEquals(List.of("penguin"), changes);
	}

	@Test
	public void textWrapsAtSpacesBeforeANewlineAndKeepsATooWideFirstWordWhole()
	{
		Text text = new Text(camera, "");
		// One pixel short of "aa bb cc", the text wraps before "cc", and the newline puts "ee" on
		// a third line. That gives three text heights plus two paddings.
		text.setText("aa bb cc\nee", text.getFontWidth("aa bb cc") - 1);
		assertEquals(3 * Text.TEXT_HEIGHT + 2 * Text.TEXT_PADDING, text.getHeight());

		text.setText("Supercalifragilistic ab", text.getFontWidth("Super"));
		assertEquals(2 * Text.TEXT_HEIGHT + Text.TEXT_PADDING, text.getHeight());
		assertEquals(text.getFontWidth("Supercalifragilistic"), text.getWidth());
	}

	@Test
	public void tabMovesTheFocusBetweenFocusableFrames()
	{
		TextInput first = new TextInput(camera, 10, 10, 50);
		// with no focus yet, Tab gives it to the only focusable frame
		type(9);
		assertTrue(first.getInnerFrame().hasFocus());

		// Tab passes focus to the frame created later, then wraps back to the first.
		TextInput second = new TextInput(camera, 10, 50, 50);
		type(9);
		assertTrue(second.getInnerFrame().hasFocus());
		type(9);
		assertTrue(first.getInnerFrame().hasFocus());
	}

	@Test
	public void destroyedFramesTakeNoMoreFocusKeysFramesOrMouse()
	{
		TextInput input = new TextInput(camera, 10, 10, 50);
		// A destroyed input loses focus and takes no more keys, and Tab cannot give focus back to
		// it.
		click(20, 20);
		input.destroy();
		wt.frame();
		type('1');
		type(9);
		assertFalse(input.getInnerFrame().hasFocus());

		// the window and then the child last under the mouse sit at the back (index 1) when
		// they are destroyed
		WTFrame back = new WTFrame(camera, 100, 100, 50, 50);
		WTFrame front = new WTFrame(camera, 0, 100, 50, 50);
		WTFrame backChild = new WTFrame(front, 30, 0, 20, 20);
		WTFrame frontChild = new WTFrame(front, 0, 0, 20, 20);
		List<Integer> events = new ArrayList<>();
		frontChild.setMouseListener((frame, event) -> events.add(event.type));
		// The mouse moves over back, which is destroyed, then over backChild at x 30 to 50 inside
		// front, which is also destroyed. The last move, over frontChild, must still reach it as a
		// mouse-over (type 3).
		wt.mouse(110, 110, 0, 2);
		back.destroy();
		wt.mouse(35, 105, 0, 2);
		backChild.destroy();
		wt.mouse(5, 105, 0, 2);
		assertTrue(events.contains(3));
	}

	@Test
	public void aSeeThroughFrameCanDropItsColorKey()
	{
		WTFrame frame = new WTFrame(camera, 0, 0, 20, 20);
		// A null colour key leaves the frame in the invisible state.
		frame.setColorKey(null);
		assertEquals(WTFrameConstants.STATE_INVISIBLE, frame.getState());
	}

	@Test
	public void aFrameWithTheMoveHandleDragsItsTarget()
	{
		WTFrame window = new WTFrame(camera, 100, 100, 200, 100);
		new WTFrame(window, 0, 0, 200, 20, 1, WTFrameConstants.HANDLE_MOVE);

		// Pressing in the top handle at (110, 105) and moving to (130, 125) with the button held
		// drags the window by 20 each way, from (100, 100) to (120, 120).
		wt.mouse(110, 105, 1, 6);
		wt.mouse(130, 125, 1, 2);
		wt.mouse(130, 125, 0, 7);

		assertEquals(120, window.getX());
		assertEquals(120, window.getY());
	}
}
