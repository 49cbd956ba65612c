// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

public class WTFile extends WTObject
{
	private byte[] data = new byte[0];

	WTFile(WT creator)
	{
		super(creator);
	}

	boolean read(byte[] bytes)
	{
		if (bytes != null)
			data = bytes;
		return bytes != null;
	}

	public byte[] readAll()
	{
		return data;
	}
}
