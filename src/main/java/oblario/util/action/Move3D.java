/*
 * Moves a group to the interpolated x, y and z each frame.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Move3D extends Action
{
	public Move3D(WTGroup obj)
	{
		super(obj);
	}
	
	public void run(Vector3D vector)
	{
		((WTGroup)m_oTarget).setPosition(vector.x, vector.y, vector.z);
	}
}
