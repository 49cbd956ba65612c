/*
 * Wraps a light made by the scene in a StageObject group, starting at light grey; setRadius turns
 * a radius into attenuation terms.
 */
package oblario.util.scene;

import oblario.webdriver.WTLight;

public class Light extends StageObject
{
	public float radius;
	public WTLight light;
	
	public Light(Stage s, int lightProjection)
	{
		super(s);
		light = stage.scene.createLight(lightProjection);
		group.addObject(light);
		light.setColor(225, 225, 225);
	}

	protected void onDestroy()
	{
		light = null;
	}
	
	public void setRadius(float r)
	{
		radius = r;

		final float coefficient = 64000;
		light.setQuadraticAttenuation(coefficient);
		// Radius 2 gives linear -128000 beside quadratic 64000.
		light.setLinearAttenuation( -coefficient * radius );
		light.setConstantAttenuation( 0 );
	}
}
