/*
 * Sets a group's absolute scale to the interpolated x, y and z each frame.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Scale3D extends Action
{
	public Scale3D(WTGroup obj)
	{
		super(obj);
	}

	public void run(Vector3D vector)
	{
		((WTGroup)m_oTarget).setAbsoluteScale(vector.x, vector.y, vector.z);
	}
}
