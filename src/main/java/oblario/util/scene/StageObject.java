package oblario.util.scene;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

import oblario.util.Util;
import oblario.util.Vector3D;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;

/**
A general purpose class for handling WebDriver 3D stuff.  This class will clean up when its destroy() method
is called.  In the default implementation (i.e. - the one used when extending this class isn't done), a single
model and texture can be handled.

@see Stage
 */
public class StageObject
{
	public Stage						stage;
	public WTGroup					group;
	public WTContainer			container;
	public WTModel					model;
	public WTBitmap					bitmap;
	public StageObject				parent;
	public Vector						children = new Vector();		// empty until the add() method is called

/**
Sets the texture on this StageObject.
@param b the WTBitmap to set the texture to.
 */
public void setTexture(WTBitmap b, String key)
{
	bitmap = b;
	if (model == null)
		return;

	// The old texture is always removed, so passing a null bitmap clears the texture.
	model.removeTexture();

	if (bitmap == null)
		return;

	// An empty key behaves the same as null.
	if (key == null || key.equals(""))
		model.setTexture(bitmap);
	else
		model.setTexture(bitmap, key);
}


/**
Removes the specified StageObject from the list of children of this StageObject.  This method will also remove the specified StageObject's group
from the group of this StageObject.
@param g the StageObject to remove.
 */
public void remove(StageObject g)
{
	remove(g, true);
}

/**
Removes the specified StageObject from the list of children of this StageObject.  If removeFromGroup is true, this method will also remove the
specified StageObject's group from the group of this StageObject.
@param g the StageObject to remove.
@param removeFromGroup boolean indicating whether the specified StageObject's group should also be removed from this StageObject's group.
 */
public void remove(StageObject g, boolean removeFromGroup)
{
	if (children != null)
		children.removeElement(g);

	// When removeFromGroup is false, only the bookkeeping changes. add uses this before
	// reparenting.
	if (removeFromGroup && group != null && g.group != null)
		group.removeObject(g.group);

	// The parent link is cleared only if it still points here, so a child already moved elsewhere
	// keeps its new parent.
	if (g.parent == this)
		g.parent = null;
}

/**
Returns the distance between this StageObject and the specified StageObject.
@param g the StageObject to determine the distance to.
@return the float distance between this StageObject and the specified StageObject.
 */
public float getDistanceTo(StageObject g)
{
	return Util.getDistanceTo(g.group.getAbsolutePosition(), group.getAbsolutePosition());
}

/**
Creates a new StageObject and adds it as a child of the indicated parent StageObject.
@param parent the StageObject to become this new StageObject's parent.
@see Stage
 */
public StageObject(StageObject parent)
{
	this(parent, null, null);
}

/**
Creates a new StageObject and adds it as a child of the indicated parent StageObject.
@param parent the StageObject to become this new StageObject's parent.
@param modelpath the absolute path of a model to load, or null
@param texturepath the absolute path of a texture to load, or null
@see Stage
 */
public StageObject(StageObject parent, String modelpath, String texturepath)
{
	// The object is first registered with the stage, then becomes a child of parent. This needs
	// parent.stage to be set, so it fails on a destroyed parent.
	this(parent.stage, modelpath, texturepath);
	parent.add(this);
}

/**
Creates a new StageObject and adds it to the indicated Stage.
@param stage the Stage to become this new StageObject's parent.
@see Stage
 */
public StageObject(Stage stage)
{
	this(stage, null, null);
}

/**
Creates a new StageObject and adds it to the indicated Stage.
@param stage the Stage to become this new StageObject's parent.
@param modelpath the absolute path of a model to load, or null
@param texturepath the absolute path of a texture to load, or null
@see Stage
 */
public StageObject(Stage stage, String modelpath, String texturepath)
{
	this.stage = stage;
	group = stage.scene.createGroup();
	container = stage.scene.createContainer();

	// The model is attached to the container inside the group, so moving the group moves the
	// model.
	group.addObject(container);

	stage.add(this);

	container.setUserData(this);

	if (modelpath != null)
		setModel(modelpath);

	if (texturepath != null)
		setTexture(texturepath);
}

/**
Adds the specified StageObject to the list of children of this StageObject.  This method will also add the specified StageObject's group
to the group of this StageObject.
@param g the StageObject to add.
 */
public void add(StageObject g)
{
	if (g == null)
		return;

	// The object is taken from its old parent's child list only. Its group is not removed there,
	// because addObject below moves it into this group.
	if (g.parent != null)
		g.parent.remove(g, false);

	g.parent = this;
	group.addObject(g.group);
	// The camera is attached under its own group so that it moves with that group in the new
	// hierarchy.
	if (g instanceof Camera)
		g.group.addObject(((Camera)g).camera);

	// This guard keeps a repeated add from putting the same child in the list twice.
	if (!children.contains(g))
		children.addElement(g);
}

/**
Destroys this StageObject and clears its list of children.  This method will also remove this StageObject from its parent's list of children.
 */
public void destroy()
{
	if (parent != null)
		parent.remove(this);

	// The parent is detached before the fields are nulled. Any use of the object after destroy
	// will fail on the null fields.
	stage.remove(this);
	container.detach();
	container.setUserData("");

	// The children are only dropped from the list and are not destroyed.
	children.removeAllElements();
	parent	= null;
	children	= null;
	stage		= null;
	group		= null;
	container= null;
	model		= null;
	bitmap	= null;
	onDestroy();
}

/**
Called after this StageObject has been destroyed.  Put any additional clean up code that needs to be
performed in this method in subclasses.
 */
protected void onDestroy()
{
}

public Point getPosition2d()
{
	Vector3D cameraMatrix = new Vector3D(stage.camera.group.getOrientationVector(), stage.camera.group.getOrientationUp());
	Vector3D offsetMatrix = cameraMatrix.getCrossProduct();
	Vector3D targetPosition = new Vector3D(group.getAbsolutePosition());
	cameraMatrix.up.normalize();
	cameraMatrix.forward.normalize();
	offsetMatrix.normalize();
	targetPosition.subtract(new Vector3D(stage.camera.group.getAbsolutePosition()));

	// transform the offset from the camera into camera space
	float a[][], x[], b[];
	// The rows are the camera's right, up and forward axes, so multiplying by the offset gives its
	// camera-space coordinates. This only holds while those axes stay perpendicular.
	a = new float[][]{{offsetMatrix.x,offsetMatrix.y,offsetMatrix.z},{cameraMatrix.up.x,cameraMatrix.up.y,cameraMatrix.up.z},{cameraMatrix.forward.x,cameraMatrix.forward.y,cameraMatrix.forward.z}};
	b = new float[]{targetPosition.x, targetPosition.y, targetPosition.z};
	x = new float[3];

	for (int i = 0; i < a.length; i++)
		for (int j = 0; j < b.length; j++)
			x[i] += a[i][j] * b[j];

	Dimension d = stage.getSize();
	float Rx = d.width;
	float Ry = d.height;
	float R = Math.max(d.width, d.height);
	// The default field of view divided by the camera's makes C the inverse of the scale used in
	// setPosition2d, so the two methods map back and forth.
	float C = Camera.defaultFOV / stage.camera.getFOV();
	// Screen x grows right from the left edge and screen y grows down from the top, so the
	// vertical term is flipped by subtracting it from the height. A point straight ahead of the
	// camera (x[0] = x[1] = 0) lands at the centre. If x[2] is zero the result is undefined, and
	// if it is negative the point is behind the camera.
	return new Point((int)(((x[0]/x[2])*((R/Rx)*C)+0.5f)*Rx),d.height-(int)(((x[1]/x[2])*((R/Ry)*C)+0.5f)*Ry));
}

public void setPosition2d(int x, int y, float distance)
{
	Vector3D cameraMatrix = new Vector3D(stage.camera.group.getOrientationVector(), stage.camera.group.getOrientationUp());
	Vector3D offsetMatrix = cameraMatrix.getCrossProduct();
	Vector3D out = new Vector3D();

	Dimension d = stage.getSize();
	float Rx = d.width;
	float Ry = d.height;
	float R = Math.max(d.width, d.height);
	float C = stage.camera.getFOV() / Camera.defaultFOV;
	// The pixel offset from centre becomes -1..1 and is then scaled by half the distance and the
	// field of view. For example, on an 800x600 stage, x = 600 gives (600-400)/400 = 0.5. The
	// longer side gets a factor of 1, and the shorter side gets less.
	float Ax = (x-d.width/2)/(d.width/2f)*(distance/2f)*((Rx / R) * C);
	// Screen y is reversed here so that a larger y moves the point down in camera space.
	float Ay = (d.height/2-y)/(d.height/2f)*(distance/2f)*((Ry / R) * C);

	cameraMatrix.up.normalize();
	cameraMatrix.forward.normalize();
	offsetMatrix.normalize();

	// transform the camera space offset back into world space
	float a[][], b[], c[];
	// This is the transpose of the matrix in getPosition2d. For orthonormal axes the transpose is
	// the inverse, so the camera-space offset is turned back into a world offset.
	a = new float[][]{{offsetMatrix.x, cameraMatrix.up.x, cameraMatrix.forward.x},{offsetMatrix.y, cameraMatrix.up.y, cameraMatrix.forward.y},{offsetMatrix.z, cameraMatrix.up.z, cameraMatrix.forward.z}};
	// The forward component is the distance itself, so the object is placed at that depth in front
	// of the camera.
	b = new float[]{Ax, Ay, distance};
	c = new float[3];

	for (int i = 0; i < a.length; i++)
		for (int j = 0; j < b.length; j++)
			c[i] += a[i][j] * b[j];

	out.setValues(c[0], c[1], c[2]);
	out.add(new Vector3D(stage.camera.group.getAbsolutePosition()));
	group.setAbsolutePosition(out.x, out.y, out.z);
}

public void showVectors()
{
	// The red box marks the local y axis and the green box marks the z axis. Each is offset by
	// half its length so that it starts at the origin.
	StageObject y = new StageObject(this);
	y.setModel(stage.scene.createBox(0.05f, 0.5f, 0.05f));
	y.model.setColor(255, 0, 0);
	y.group.setPosition(0, 0.25f, 0);

	StageObject z = new StageObject(this);
	z.setModel(stage.scene.createBox(0.05f, 0.05f, 0.5f));
	z.model.setColor(0, 255, 0);
	z.group.setPosition(0, 0, 0.25f);
}

/**
Convenience method for finding the top parent of a StageObject.  This will find the top most StageObject in the object hierarchy.
 */
public StageObject getTopParent()
{
	StageObject g = this;
	while (g.parent != null)
		g = g.parent;

	return g;
}

/**
Creates a WTModel using the specified filename, sets its name to the filename, and sets the model on this StageObject.
@param filename the absolute path on the local file system to a model .gsp file.
 */
public void setModel(String filename)
{
	WTModel m = stage.scene.createModel(filename);
	m.setName(filename);
	setModel(m);
}

/**
Sets the specified WTModel to be the visible model to this StageObject.
 */
public void setModel(WTModel m)
{
	model = m;

	if (model == null)
		container.detach();
	else
		container.attach(model);
}

/**
Creates a WTBitmap from the specified filename and sets it as the texture of this StageObject.
@param filename the absolute path on the local file system to an image file.
 */
public void setTexture(String filename)
{
	setTexture(filename, null);
}

public void setTexture(String filename, String mipMapMode)
{
	setTexture(stage.createBitmap(filename, null), mipMapMode);
}

}
