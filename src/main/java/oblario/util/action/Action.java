/*
 * Animates a target between two Vector3D endpoints over time. Each constructed action joins a
 * shared static list, and processRenderEvent copies the frame time into RUN_TIME and calls update
 * on every listed action. The update method first waits out the start or bounce delay. It then
 * interpolates position, angle and, when present, forward and up by the elapsed fraction of the
 * duration, and hands the result to the subclass's run. After each run, checkStatus reverses,
 * replays or stops the action, and the listener hears ONPLAY when a delay ends and ONSTOP on stop.
 */
package oblario.util.action;

import java.util.Vector;

import oblario.util.Vector3D;
import oblario.util.scene.SceneApplet;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;

public abstract class Action
{
	// status for the animation, these can be combined using the |
	public static final int ACTION_STOPPED = 0;
	/**
	 * Set by playFrom and cleared by update once the delay for the current direction has passed.
	 */
	public static final int ACTION_DELAYING = 1;
	public static final int ACTION_FORWARDS = 2;
	public static final int ACTION_BACKWARDS = 4;
	public static final int ACTION_BOUNCING = 8;
	public static final int ACTION_PLAYING = 16;
	public static final int ACTION_PAUSED = 32;
	/**
	 * Shared clock for all actions, overwritten from each render event before any update runs.
	 */
	public static int RUN_TIME = 0;
	/**
	 * Fraction of the duration elapsed, clamped to at most 1.0 in update, so checkStatus can
	 * detect the end by exact comparison.
	 */
	float m_fPercentComplete = 0;
	WTObject m_oTarget;
	/**
	 * A negative repeat loops forever, zero plays once, and a positive value counts replays;
	 * m_iRepeatTimes counts the replays done so far.
	 */
	int m_iRepeat = 0, m_iRepeatTimes = 0;
	int m_iDuration = 1000;
	int m_iStatus = ACTION_STOPPED;
	int m_iDelay = 0;
	int m_iBounceDelay = 0;
	/**
	 * Negative means not yet started; update then takes the current RUN_TIME as the start.
	 */
	long m_lStartTime = -1;
	boolean m_bBounce = false;
	Vector3D m_oFrom = new Vector3D(), m_oTo = new Vector3D();
	private static Vector actions = new Vector();
	/**
	 * These point at m_oFrom and m_oTo, swapped for a backwards pass, so they keep the endpoints
	 * chosen at the last playFrom.
	 */
	private Vector3D  m_oAnimateFrom, m_oAnimateTo;
	/**
	 * One instance is overwritten every frame, so the object returned by getCurrentVector changes
	 * as the animation runs.
	 */
	private Vector3D m_oCurrentVector = new Vector3D(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
    private ActionListener m_oListener;
	
	// constructor
	public Action(WTObject target)
	{
		m_oTarget = target;
		// Registration keeps the action updated every frame until it is destroyed.
		actions.addElement(this);
	}
	
	// pause the animation (not implemented)
	public void pause() {}
	
	// resume the animation (not implemented)
	public void resume(){}
		
	// destroy the Action
	public void destroy()
	{
		m_oTarget = null;
		actions.removeElement(this);
	}
	
	public void setListener(ActionListener listener)
	{
		m_oListener = listener;
	}
	
	// notify the onActionEvent
	private void notifyListener(int type)
	{
		if(m_oListener != null)
		{
			m_oListener.onActionEvent(this, type);
		}
	}
	
	// run the plugin for this frame
	public abstract void run(Vector3D vector);
	
	// play the animation
	public void play()
	{
		playFrom(0, ACTION_FORWARDS);
	}

	public void playFrom(int startdelay, int direction)
	{
		// Old direction bits are cleared first so that forwards and backwards are never set
		// together; this also clears bouncing, which checkStatus sets again afterwards.
		m_iStatus &= ~(ACTION_FORWARDS | ACTION_BACKWARDS | ACTION_BOUNCING);
		m_iStatus |= ACTION_PLAYING | ACTION_DELAYING | direction;
		// For a backwards pass the endpoints swap, so the animation runs from m_oTo back to
		// m_oFrom.
		m_oAnimateFrom = (direction == ACTION_FORWARDS) ? m_oFrom : m_oTo;
		m_oAnimateTo = (direction == ACTION_FORWARDS) ? m_oTo : m_oFrom;
		// The delay is measured from here, and update resets the start time again once the delay
		// has passed.
		m_lStartTime = RUN_TIME;
	}	
	
	// check status of the animation for repeat and bounce
	private void checkStatus()
	{
		if(m_fPercentComplete == 1.0f)
		{
			// should bounce?
			if( (m_iStatus & ACTION_FORWARDS) != 0 && m_bBounce && (m_iStatus & ACTION_BOUNCING) == 0)
			{
				playFrom(m_iDuration, ACTION_BACKWARDS);
				m_iStatus |= ACTION_BOUNCING;
			}
			else if(m_iRepeat != 0)
			{
				m_iStatus &= ~ACTION_BOUNCING;
				// With m_iRepeat 2, the end checks see counts of 0 and 1 and replay, then see 2
				// and stop, giving three passes. A negative value short-circuits, so the count
				// never grows.
				if(m_iRepeat <  0 || m_iRepeatTimes++ < m_iRepeat)
					play();
				else
					stop();
			}
			else
				stop();
		}
	}
	
	// called on every run, does linear interpolation
	public void update()
	{
		// set initial start time
		if(m_lStartTime < 0)m_lStartTime = RUN_TIME;
		if( (m_iStatus & ACTION_DELAYING) != 0)
		{
			// A forward pass waits m_iDelay and a backwards (bounce) pass waits m_iBounceDelay.
			int delay = (m_iStatus & ACTION_FORWARDS) != 0 ? m_iDelay : m_iBounceDelay;
			// make sure we're far enough into the run
			if((RUN_TIME - m_lStartTime) < delay)
				return;
			m_iStatus &= ~ACTION_DELAYING;
			// The clock restarts here so that the percentage counts from the end of the delay, not
			// from play.
			m_lStartTime = RUN_TIME;
			notifyListener(ActionListener.ONPLAY);
		}
		if( (m_iStatus & ACTION_PLAYING) != 0)
		{
			// With a duration of 1000 and 250 elapsed, the result is 0.25; values past the
			// duration clamp to 1.0.
			m_fPercentComplete = Math.min(1.0f, (float)(RUN_TIME - m_lStartTime)/m_iDuration);
			// This is linear interpolation: going from x=2 to x=10 at 0.25 gives 2 + 0.25*8 = 4.
			m_oCurrentVector.x = m_oAnimateFrom.x + (m_fPercentComplete*(m_oAnimateTo.x-m_oAnimateFrom.x));
			m_oCurrentVector.y = m_oAnimateFrom.y + (m_fPercentComplete*(m_oAnimateTo.y-m_oAnimateFrom.y));
			m_oCurrentVector.z = m_oAnimateFrom.z + (m_fPercentComplete*(m_oAnimateTo.z-m_oAnimateFrom.z));
			m_oCurrentVector.angle = m_oAnimateFrom.angle + (m_fPercentComplete * (m_oAnimateTo.angle - m_oAnimateFrom.angle));
			// Forward and up are interpolated only when the start vector has them, and the end
			// vector and current vector must then carry them too.
			if(m_oAnimateFrom.forward != null)
			{
				m_oCurrentVector.forward.x = m_oAnimateFrom.forward.x + (m_fPercentComplete * (m_oAnimateTo.forward.x - m_oAnimateFrom.forward.x));
				m_oCurrentVector.forward.y = m_oAnimateFrom.forward.y + (m_fPercentComplete * (m_oAnimateTo.forward.y - m_oAnimateFrom.forward.y));
				m_oCurrentVector.forward.z = m_oAnimateFrom.forward.z + (m_fPercentComplete * (m_oAnimateTo.forward.z - m_oAnimateFrom.forward.z));
				m_oCurrentVector.up.x = m_oAnimateFrom.up.x + (m_fPercentComplete * (m_oAnimateTo.up.x - m_oAnimateFrom.up.x));
				m_oCurrentVector.up.y = m_oAnimateFrom.up.y + (m_fPercentComplete * (m_oAnimateTo.up.y - m_oAnimateFrom.up.y));
				m_oCurrentVector.up.z = m_oAnimateFrom.up.z + (m_fPercentComplete * (m_oAnimateTo.up.z - m_oAnimateFrom.up.z));
			}
			// An exception from run is swallowed, so checkStatus still runs and the remaining
			// actions in the frame loop still update.
			try	// just incase
			{
				run(m_oCurrentVector);
			}
			catch(Exception e)
			{
			}
			// This runs after run so that the final frame at 1.0 is applied before the action
			// reverses, replays or stops.
			checkStatus();
		}
	}
	
	// output
	void out(String s, int i)
	{
		// Mode 0 writes to the target's creator debug window and needs a non-null target, 1 sets
		// the title and 2 the status; any other value does nothing.
		switch(i)
		{
			case 0:
				// debug
				m_oTarget.getCreator().debugWindow(true);
				m_oTarget.getCreator().outDebugString(s);
				break;
			case 1:
				// title
				SceneApplet.title(s);
				break;
			case 2:
				// status
				SceneApplet.status(s+"");
				break;
		}
	}
	
	public static void processRenderEvent(WTEvent event)
	{
		RUN_TIME = event.getTime();
		for(int i = 0; i < actions.size(); i++)
		{
			((Action) actions.elementAt(i)).update();
		}
	}
	
	// destroy all actions
	public static void destroyAll()
	{
		for(int i = 0; i < actions.size(); i++)
		{
			((Action) actions.elementAt(i)).destroy();
			// destroy removes the action from the list, so the index steps back and the next
			// element, shifted into place, is not skipped.
			i--;
		}
	}
	
	// stop the animation
	public void stop()
	{
		// Every status bit is cleared and the repeat count is reset, so the next play gets the
		// full repeat count again.
		m_iStatus = ACTION_STOPPED;
		m_iRepeatTimes = 0;
		notifyListener(ActionListener.ONSTOP);
	}
	
	// set the properties of this action between two vectors
    public void setProperties(Vector3D from, Vector3D to, int duration, int delay, int bounceDelay, int repeat, boolean bounce)
	{
		m_oFrom = from;
		m_oTo = to;
		// Negative durations and delays are clamped to zero.
		m_iDuration = Math.max(0, duration);
		m_iDelay = Math.max(0, delay);
		m_iBounceDelay = Math.max(0, bounceDelay);
		m_bBounce = bounce;
		m_iRepeat = repeat;
		// A running action restarts from the start so that m_oAnimateFrom and m_oAnimateTo pick up
		// the new endpoints.
		if( (m_iStatus & ACTION_PLAYING) != 0)
		{
			// re play the animation if its running
			play();
		}
	}
	
	public void setBounce(boolean b)	{ m_bBounce = b; }
	public void setRepeat(int times)	{ m_iRepeat = times; }
	/**
	 * The delay, from and vector setters go through setProperties, so they clamp values and
	 * restart a playing action.
	 */
	public void setDelay(int delay, int bouncedelay) { setProperties(m_oFrom, m_oTo, m_iDuration, delay, bouncedelay, m_iRepeat, m_bBounce); }
	/**
	 * Unlike setProperties, this skips clamping and restarting; a running pass uses the new
	 * duration from the next frame.
	 */
	public void setDuration(int time)	{ m_iDuration = time; }
	public void setFrom(Vector3D v)		{ setProperties(v, m_oTo, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce); }
	public void setTo(Vector3D v)		{ setProperties(m_oFrom, v, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce); }
	public void setVectors(Vector3D from, Vector3D to)		{ setProperties(from, to, m_iDuration, m_iDelay, m_iBounceDelay, m_iRepeat, m_bBounce); }
	public void setTarget(WTObject obj)	{ m_oTarget = obj; }
	
	public Vector3D getCurrentVector()	{ return m_oCurrentVector; }
	public Vector3D getFrom()	{ return m_oFrom; }
	public Vector3D getTo()		{ return m_oTo; }
	public int getDuration()	{ return m_iDuration; }
	public float getPercentDone() { return m_fPercentComplete; }
	public WTObject getTarget() { return m_oTarget; }
	
	public int getStatus() { return m_iStatus; }
    
    /**
     * is this action playing
     */
    public boolean isPlaying()
    {
        if((m_iStatus & ACTION_PLAYING) == 0)return false;
        return true;
    }
}
