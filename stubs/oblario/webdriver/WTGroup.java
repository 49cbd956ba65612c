// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

import java.util.ArrayList;
import java.util.List;

/** A container of containers: it becomes the parent of what it holds. */
public class WTGroup extends WTContainer
{
	private final List<WTContainer> objects = new ArrayList<>();

	WTGroup(WT creator)
	{
		super(creator);
	}

	public void addObject(WTContainer object)
	{
		if (object.parent != null)
			object.parent.objects.remove(object);
		object.parent = this;
		objects.add(object);
	}

	public void removeObject(WTContainer object)
	{
		if (objects.remove(object))
			object.parent = null;
	}

	public List<WTContainer> getObjects()
	{
		return objects;
	}
}
