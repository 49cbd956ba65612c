package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTGroup;

// class that causes a model to jump in the y direction
public class Bounce3D extends Action
{
	private int m_iNumOfJumps = 3;
	private float m_fMaxJumpHeight = 1.0f;
	private float m_fBounciness = 1.0f;
	
	public Bounce3D(WTGroup obj)
	{
		super(obj);
	}
	
	public void setMaxJumpHeight(float height)
	{
		m_fMaxJumpHeight = height;
	}
	
	public void setNumOfJumps(int numofjumps)
	{
		m_iNumOfJumps = numofjumps;
	}
	
	// set the bounciness
	public void setBounciness(float bounciness)
	{
		m_fBounciness = bounciness;
	}
	
	public void run(Vector3D vector)
	{
		// get the jump level we're on
		int iCurrentJump = (int) Math.floor(m_fPercentComplete*m_iNumOfJumps);
		float jumpheight = m_fMaxJumpHeight / m_iNumOfJumps;
		// Each jump loses an equal share of height: with max 1 and 3 jumps, peaks are 1, 0.667,
		// 0.333.
		float newy = (m_fMaxJumpHeight - (iCurrentJump*jumpheight))*((float)Math.abs(Math.sin(m_fPercentComplete*Math.PI*m_iNumOfJumps)));
		((WTGroup)m_oTarget).setPosition(vector.x, vector.y+newy, vector.z);
	}
}
