/*
 * Checks Settings, which reads a key/value text file once a frame has run. Lines beginning with #
 * or // are skipped, a key is separated from its value by = or by a space, and the last value for
 * a key wins. GetSetting returns "Invalid Key" for any key that was not read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oblario.webdriver.WT;
import oblario.webdriver.wt3dLib;

public class SettingsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsKeysWithOrWithoutEqualsSkipsCommentsAndKeepsTheLastValue() throws Exception
	{
		File file = folder.newFile("test.ini");
		// "speed = 4" is read and then overridden by "speed 5". "name value" has no equals sign
		// and still gives name = value.
		Files.writeString(file.toPath(), "# speed = 1\nspeed = 4\n// name = other\nname value\nspeed 5");
		WT wt = wt3dLib.getWT(null);
		Settings settings = new Settings(wt, file.getPath());
		// Nothing is loaded until the engine runs a frame.
		assertFalse(settings.isLoaded());

		wt.frame();

		assertTrue(settings.isLoaded());
		assertEquals("5", settings.GetSetting("speed"));
		assertEquals("value", settings.GetSetting("name"));
		assertEquals("Invalid Key", settings.GetSetting("#"));
		assertEquals("Invalid Key", settings.GetSetting("//"));
	}

	/**
	 * The timeout makes the test fail instead of hanging if reading padded or empty input never
	 * finishes.
	 */
	@Test(timeout = 5000)
	public void aFileWithZeroPaddingOrNoBytesLoads() throws Exception
	{
		File padded = folder.newFile("padded.ini");
		// NUL bytes act as padding and as separators, so "name\0value" is read as name = value.
		Files.write(padded.toPath(), "speed 4\0\0name\0value\0\0".getBytes("US-ASCII"));
		WT wt = wt3dLib.getWT(null);
		Settings settings = new Settings(wt, padded.getPath());
		Settings empty = new Settings(wt, folder.newFile("empty.ini").getPath());
		wt.frame();

		assertTrue(settings.isLoaded());
		assertEquals("4", settings.GetSetting("speed"));
		assertEquals("value", settings.GetSetting("name"));
		assertTrue(empty.isLoaded());
		assertEquals("Invalid Key", empty.GetSetting("speed"));
	}
}
