/*
 * Exercises Move3D, Rotate3D and Sequence on an engine group. A single static engine hands each
 * render event to Action.processRenderEvent, which is what advances every action. Frames are
 * stepped by hand 20 ms apart, and each test renders a frame before calling play.
 */
package oblario.util.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import oblario.util.Vector3D;
import oblario.webdriver.WT;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;
import oblario.webdriver.WTGroup;
import oblario.webdriver.wt3dLib;

public class ActionTest
{
	/** One engine whose render events drive the actions, as the stage hands them on. */
	private static final WT wt = wt3dLib.getWT(null);

	/**
	 * The engine is set up and started once for the whole class, and each test adds its own group
	 * to it.
	 */
	static
	{
		wt.setOnRenderEvent(new WTEventCallback()
		{
			public void onKeyboardEvent(WTEvent event) {}
			public void onMouseEvent(WTEvent event) {}
			public void onRenderEvent(WTEvent event) { Action.processRenderEvent(event); }
		});
		wt.setNotifyRenderEvent(true);
		wt.start();
	}

	/**
	 * Each test instance gets a new group, so positions and orientation start fresh.
	 */
	private final WTGroup group = wt.createGroup();

	private static void frame() throws InterruptedException
	{
		Thread.sleep(20);
		wt.frame();
	}

	@Test
	public void anActionWaitsItsDelayBouncesBackRepeatsAndTellsItsListener() throws Exception
	{
		Move3D move = new Move3D(group);
		move.setProperties(new Vector3D(0, 0, 0), new Vector3D(1, 0, 0), 60, 80, 0, 1, true);
		List<Integer> events = new ArrayList<>();
		move.setListener((act, type) -> events.add(type));
		frame();
		move.play();

		// The move is still in its delay: it has reported nothing and the group has not moved.
		frame();
		assertTrue(events.isEmpty());
		assertEquals(0, group.getAbsolutePosition().getX(), 0f);

		float furthest = 0;
		// The loop runs up to 100 frames and records the largest x reached while the move plays.
		for (int i = 0; i < 100 && move.isPlaying(); i++)
		{
			frame();
			furthest = Math.max(furthest, group.getAbsolutePosition().getX());
		}
		assertFalse(move.isPlaying());
		// The group reached x = 1 and ended back at 0, the forward-and-back run played twice.
		assertEquals(1, furthest, 0f);
		assertEquals(0, group.getAbsolutePosition().getX(), 0f);
		// forwards, back, and once more forwards and back
		assertEquals(List.of(ActionListener.ONPLAY, ActionListener.ONPLAY, ActionListener.ONPLAY, ActionListener.ONPLAY, ActionListener.ONSTOP), events);
	}

	@Test
	public void aSequencePlaysItsActionsOneAfterAnother() throws Exception
	{
		Move3D move = new Move3D(group);
		// The move goes from x = 0 to x = 2, then the turn goes from 0 to 90 degrees around y.
		move.setProperties(new Vector3D(0, 0, 0), new Vector3D(2, 0, 0), 60, 0, 0, 0, false);
		Rotate3D turn = new Rotate3D(group);
		turn.setProperties(new Vector3D(0, 1, 0, 0), new Vector3D(0, 1, 0, 90), 60, 0, 0, 0, false);
		Sequence sequence = new Sequence();
		sequence.add(move);
		sequence.add(turn);
		frame();
		sequence.play();

		// Only the first action in the sequence plays at first.
		frame();
		assertTrue(move.isPlaying());
		assertFalse(turn.isPlaying());
		for (int i = 0; i < 20 && move.isPlaying(); i++)
			frame();
		assertEquals(2, group.getAbsolutePosition().getX(), 0f);
		// One more frame after the move ends lets the sequence start the turn.
		frame();
		assertTrue(turn.isPlaying());

		for (int i = 0; i < 20 && sequence.isPlaying(); i++)
			frame();
		assertFalse(sequence.isPlaying());
		assertEquals(90, group.getOrientation().getAngle(), 0f);
	}
}
