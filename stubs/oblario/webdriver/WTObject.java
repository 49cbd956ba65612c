// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

/**
 * Base of the engine's objects. An object made from a path loads at the start of the engine's
 * next frame; the others are loaded from the start.
 */
public class WTObject
{
	final WT creator;
	String path;
	String name = "";
	Object userData;
	boolean loaded = true;
	int error;
	WTOnLoadEvent onLoad;

	WTObject(WT creator)
	{
		this.creator = creator;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setUserData(Object data) { userData = data; }
	public WT getCreator() { return creator; }
	public boolean isLoaded() { return loaded; }
	public int getErrorNumber() { return error; }

	/** A loaded object calls the listener at once, any other when it loads. */
	public void setOnLoad(WTOnLoadEvent listener)
	{
		onLoad = loaded ? null : listener;
		if (loaded && listener != null)
			listener.onLoadComplete(this);
	}

	/** Takes the file's bytes, or null when it can't be read; false when they can't be used. */
	boolean read(byte[] data)
	{
		return data != null;
	}

	void finishLoad(byte[] data)
	{
		error = read(data) ? 0 : 5;
		loaded = true;
		WTOnLoadEvent listener = onLoad;
		onLoad = null;
		if (listener != null)
			listener.onLoadComplete(this);
	}
}
