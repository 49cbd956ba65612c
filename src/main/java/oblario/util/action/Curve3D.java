package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

// class that moves a model along a curve bent towards the curve vector
public class Curve3D extends Action
{
	private Vector3D curveVector = new Vector3D(0.0f, 1.0f, 0.0f);
	
	public Curve3D(WTGroup obj)
	{
		super(obj);
	}
	
	public void setCurve(float cx, float cy, float cz)
	{
		curveVector.x = cx;	curveVector.y = cy;	curveVector.z = cz;
	}
	
	public void run(Vector3D vector)
	{
		// The offset is 0 at both ends and the full curve vector at the midpoint, so the path
		// still ends at m_oTo.
		float newy = (float)Math.sin(m_fPercentComplete*Math.PI);
		((WTGroup)m_oTarget).setPosition(vector.x + newy*curveVector.x, vector.y + newy*curveVector.y, vector.z + newy*curveVector.z);
	}
}
