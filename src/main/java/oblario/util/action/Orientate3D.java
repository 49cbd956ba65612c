/*
 * Points a group along the interpolated forward and up vectors each frame; these are interpolated
 * only when the start vector has them.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

public class Orientate3D extends Action
{
	public Orientate3D(WTGroup obj)
	{
		super(obj);
	}
	
	public void run(Vector3D vector)
	{
		((WTGroup)m_oTarget).setOrientationVector(vector.forward.x, vector.forward.y, vector.forward.z, vector.up.x, vector.up.y, vector.up.z);
	}
}
