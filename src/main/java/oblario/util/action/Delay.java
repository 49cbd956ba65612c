/*
 * Targetless action whose run does nothing, so it only spends delay and duration.
 */
package oblario.util.action;

import oblario.util.Vector3D;

public class Delay extends Action
{
	public Delay()
	{
		super(null);
	}
	
	public void run(Vector3D vector)
	{
	}
}
