// Stand-in for the 3D engine plug-in that the web page embeds (see README): no 3D drawing.
package oblario.webdriver;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio visualizer. The stand-in player is a text file of levels (0-255), one line of bins
 * per update, wrapping at the end; no file gives silence.
 */
public class WTVisualizer extends WTObject
{
	private final List<float[]> lines = new ArrayList<>();
	private float[] bins;
	private int next;

	WTVisualizer(WT creator, String player, int binCount)
	{
		super(creator);
		bins = new float[binCount];
		byte[] data = WT.read(player);
		if (data == null)
			return;
		for (String line : new String(data).split("\n"))
		{
			String[] values = line.trim().split("\\s+");
			if (values[0].isEmpty())
				continue;
			float[] levels = new float[binCount];
			for (int i = 0; i < binCount && i < values.length; i++)
				levels[i] = Float.parseFloat(values[i]);
			lines.add(levels);
		}
	}

	public void updateData(int mode, float value, String text)
	{
		if (lines.isEmpty())
			return;
		bins = lines.get(next);
		next = (next + 1) % lines.size();
	}

	public float getBinData(int bin)
	{
		return bins[bin];
	}
}
