/*
 * Fades a model by passing the interpolated x, truncated to int, as its opacity, together with an
 * optional model path that defaults to null.
 */
package oblario.util.action;

import oblario.util.Vector3D;
import oblario.webdriver.WTModel;

public class Fade3D extends Action
{
	private String m_oModelPath;
	
	public Fade3D(WTModel obj)
	{
		this(obj, null);
	}
	
	public Fade3D(WTModel obj, String modelpath)
	{
		super(obj);
		m_oModelPath = modelpath;
	}
	
	public void run(Vector3D vector)
	{
		((WTModel)m_oTarget).setOpacity((int)vector.x, m_oModelPath);
	}
}
