/*
 * Moves a drop to the interpolated x and y, truncated to integer positions.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTDrop;

public class Move2D extends Action
{
	public Move2D(WTDrop obj)
	{
		super(obj);
	}
	
	public void run(Vector3D vector)
	{
		((WTDrop)m_oTarget).setPosition((int)vector.x, (int)vector.y);
	}
}
