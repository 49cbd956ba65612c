/*
 * Puts a stage camera in its StageObject group, sizes its view to the whole stage and moves the
 * group two units back along z; setViewRect and setFOV update a local copy and the camera
 * together.
 */
package oblario.util.scene;

import java.awt.Rectangle;

import oblario.webdriver.WTCamera;

public class Camera extends StageObject
{
	public static final float defaultFOV = 28.64789F;
	public Rectangle viewRect = new Rectangle();
	public WTCamera camera;
	/**
	 * Starts at defaultFOV, which the constructor does not pass to the camera.
	 */
	private float FOV = defaultFOV;
	
	public void setViewRect(int x, int y, int width, int height)
	{
		viewRect.setBounds(x, y, width, height);
		camera.setViewRect(x, y, width, height);
	}
	
	public Camera(Stage s)
	{
		super(s);
		camera = stage.wtstage.createCamera();
		group.addObject(camera);		

		//View rect covers the whole stage
		setViewRect(0, 0, stage.getWidth(), stage.getHeight());
		
		//Move camera back from 0,0,0
		group.setPosition(0, 0, -2);
	}
	
	public float getFOV()
	{
		return FOV;
	}
	
	public void setFOV(float FOV)
	{
		camera.setFieldOfView(this.FOV = FOV);
	}
	
	protected void onDestroy()
	{
		camera = null;
	}
}
