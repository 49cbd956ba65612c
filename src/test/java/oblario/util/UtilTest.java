/*
 * Checks the Util helpers: mapping key codes to the characters they type, with or without shift;
 * looking up a value by key in a query string; and building a relative path from a page's file URL
 * to a local Windows path.
 */
package oblario.util;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.net.URL;

import org.junit.Test;

public class UtilTest
{
	@Test
	public void keysMapToTheCharactersTheyType()
	{
		assertEquals('a', Util.getKeyPressValue(KeyEvent.VK_A, false));
		assertEquals('A', Util.getKeyPressValue(KeyEvent.VK_A, true));
		assertEquals('!', Util.getKeyPressValue(KeyEvent.VK_1, true));
		assertEquals('5', Util.getKeyPressValue(KeyEvent.VK_NUMPAD5, false));
		assertEquals('+', Util.getKeyPressValue(KeyEvent.VK_ADD, true));
		// A key that types no character, such as F1, maps to '\0'.
		assertEquals('\0', Util.getKeyPressValue(KeyEvent.VK_F1, false));
	}

	@Test
	public void queryValuesAreReadByKey()
	{
		assertEquals("2", Util.getQueryValue("a=1&b=2&c=3", "b"));
		assertEquals("3", Util.getQueryValue("a=1&b=2&c=3", "c"));
	}

	@Test
	public void relativePathsLeadFromThePageToTheFile() throws Exception
	{
		// The page folder C:/web/page is one level below C:/web, so reaching C:\web\images takes
		// one "..".
		assertEquals("../images/pic.wpg", Util.getRelativeLocalPath(new URL("file:/C:/web/page/"), "C:\\web\\images\\pic.wpg"));
		assertEquals("images/pic.wpg", Util.getRelativeLocalPath(new URL("file:/C:/web/"), "C:\\web\\images\\pic.wpg"));
		assertEquals("pic.wpg", Util.getRelativeLocalPath(new URL("file:/C:/web/"), "C:\\web\\pic.wpg"));
		// Different folders under C: mean climbing to C: and back down through web.
		assertEquals("../web/images/pic.wpg", Util.getRelativeLocalPath(new URL("file:/C:/site/"), "C:\\web\\images\\pic.wpg"));
	}
}
