package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

// class that causes a model to hover up and down in the y direction
public class Hover3D extends Action
{
	private float m_fHeight = 0.5f;
	
	public Hover3D(WTGroup obj)
	{
		super(obj);
	}
	
	public void setHoverHeight(float height)
	{
		m_fHeight = height;
	}
	
	public void run(Vector3D vector)
	{
		// Ignores the interpolated vector; stays at m_oFrom and does one full up and down cycle
		// per duration, from base to base plus height.
		float newy = m_oFrom.y + m_fHeight/2 + ((float)Math.sin((-Math.PI/2)+(Math.PI*(m_fPercentComplete*2)))*(m_fHeight/2));
		((WTGroup)m_oTarget).setPosition(m_oFrom.x, newy, m_oFrom.z);
	}
}
