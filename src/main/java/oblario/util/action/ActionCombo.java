package oblario.util.action;

import java.util.Vector;

import oblario.util.Vector3D;

// base class for building a series of actions
public abstract class ActionCombo extends Action
{
	/**
	 * Child actions, kept in the order they were added.
	 */
	Vector m_oChildren = new Vector();

	// constructor
	public ActionCombo()
	{
		// A combo has no target of its own; its children drive the models.
		super(null);
	}

	// add an action to the series
	public void add(Action act)
	{
		m_oChildren.addElement(act);
	}

	public void run(Vector3D vector)
	{
	}
    
    // remove an action 
    public void remove(Action act)
    {
        m_oChildren.removeElement(act);
    }
}
