/*
 * Sets a group's orientation from the interpolated axis x, y, z and angle each frame.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Rotate3D extends Action
{
	public Rotate3D(WTGroup obj)
	{
		super(obj);
	}

	public void run(Vector3D vector)
	{
		((WTGroup)m_oTarget).setOrientation(vector.x, vector.y, vector.z, vector.angle);
	}
}
