/*
 * Static helpers shared across the program: mapping key codes to typed characters, distance and
 * angle conversion, trimmed string-to-number parsing, a relative path between two file locations,
 * and lookup of one value in a URL query string. None of the methods keep state, and each works
 * only on its arguments.
 */
package oblario.util;

import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.StringTokenizer;

import oblario.webdriver.WTVector3D;

public class Util {

    public Util() {}

	/**
	 * Maps a key code to the character it types, with shift choosing the upper symbol or the
	 * capital letter. Numpad digits share the top-row cases, so shift plus numpad 1 also gives
	 * '!', while the numpad operator keys ignore shift. Any code not listed returns '\0', which
	 * callers can test as no printable character.
	 */
	public static char getKeyPressValue(int keyCode, boolean holdingShiftKeyDown)
	{
		switch(keyCode)
		{
			case(KeyEvent.VK_MULTIPLY):return 0x2A;
			case(KeyEvent.VK_ADD):return 0x2B;
			case(KeyEvent.VK_SUBTRACT):return 0x2D;
			case(KeyEvent.VK_DECIMAL):return 0x2E;
			case(KeyEvent.VK_DIVIDE):return 0x2F;
			
			case (KeyEvent.VK_0):
			case (KeyEvent.VK_NUMPAD0):
				return holdingShiftKeyDown ? ')' : '0';
			case (KeyEvent.VK_1):
			case (KeyEvent.VK_NUMPAD1):
				return holdingShiftKeyDown ? '!' : '1';
			case (KeyEvent.VK_2):
			case (KeyEvent.VK_NUMPAD2):
				return holdingShiftKeyDown ? '@' : '2';
			case (KeyEvent.VK_3):
			case (KeyEvent.VK_NUMPAD3):
				return holdingShiftKeyDown ? '#' : '3';
			case (KeyEvent.VK_4):
			case (KeyEvent.VK_NUMPAD4):
				return holdingShiftKeyDown ? '$' : '4';
			case (KeyEvent.VK_5):
			case (KeyEvent.VK_NUMPAD5):
				return holdingShiftKeyDown ? '%' : '5';
			case (KeyEvent.VK_6):
			case (KeyEvent.VK_NUMPAD6):
				return holdingShiftKeyDown ? '^' : '6';
			case (KeyEvent.VK_7):
			case (KeyEvent.VK_NUMPAD7):
				return holdingShiftKeyDown ? '&' : '7';
			case (KeyEvent.VK_8):
			case (KeyEvent.VK_NUMPAD8):
				return holdingShiftKeyDown ? '*' : '8';
			case (KeyEvent.VK_9):
			case (KeyEvent.VK_NUMPAD9):
				return holdingShiftKeyDown ? '(' : '9';

			case (KeyEvent.VK_SPACE): return ' ';
			// These raw codes are matched as given, each returning the unshifted or shifted
			// punctuation listed beside it.
			case (189): return holdingShiftKeyDown ? '_' : '-';
			case (187): return holdingShiftKeyDown ? '+' : '=';
			case (219): return holdingShiftKeyDown ? '{' : '[';
			case (221): return holdingShiftKeyDown ? '}' : ']';
			case (220): return holdingShiftKeyDown ? '|' : '\\';
			case (186): return holdingShiftKeyDown ? ':' : ';';
			case (KeyEvent.VK_QUOTE): return holdingShiftKeyDown ? '"' : '\'';
			case (188): return holdingShiftKeyDown ? '<' : ',';
			case (190): return holdingShiftKeyDown ? '>' : '.';
			case (191): return holdingShiftKeyDown ? '?' : '/';
				
			case (KeyEvent.VK_A): return holdingShiftKeyDown ? 'A' : 'a';
			case (KeyEvent.VK_B): return holdingShiftKeyDown ? 'B' : 'b';
			case (KeyEvent.VK_C): return holdingShiftKeyDown ? 'C' : 'c';
			case (KeyEvent.VK_D): return holdingShiftKeyDown ? 'D' : 'd';
			case (KeyEvent.VK_E): return holdingShiftKeyDown ? 'E' : 'e';
			case (KeyEvent.VK_F): return holdingShiftKeyDown ? 'F' : 'f';
			case (KeyEvent.VK_G): return holdingShiftKeyDown ? 'G' : 'g';
			case (KeyEvent.VK_H): return holdingShiftKeyDown ? 'H' : 'h';
			case (KeyEvent.VK_I): return holdingShiftKeyDown ? 'I' : 'i';
			case (KeyEvent.VK_J): return holdingShiftKeyDown ? 'J' : 'j';
			case (KeyEvent.VK_K): return holdingShiftKeyDown ? 'K' : 'k';
			case (KeyEvent.VK_L): return holdingShiftKeyDown ? 'L' : 'l';
			case (KeyEvent.VK_M): return holdingShiftKeyDown ? 'M' : 'm';
			case (KeyEvent.VK_N): return holdingShiftKeyDown ? 'N' : 'n';
			case (KeyEvent.VK_O): return holdingShiftKeyDown ? 'O' : 'o';
			case (KeyEvent.VK_P): return holdingShiftKeyDown ? 'P' : 'p';
			case (KeyEvent.VK_Q): return holdingShiftKeyDown ? 'Q' : 'q';
			case (KeyEvent.VK_R): return holdingShiftKeyDown ? 'R' : 'r';
			case (KeyEvent.VK_S): return holdingShiftKeyDown ? 'S' : 's';
			case (KeyEvent.VK_T): return holdingShiftKeyDown ? 'T' : 't';
			case (KeyEvent.VK_U): return holdingShiftKeyDown ? 'U' : 'u';
			case (KeyEvent.VK_V): return holdingShiftKeyDown ? 'V' : 'v';
			case (KeyEvent.VK_W): return holdingShiftKeyDown ? 'W' : 'w';
			case (KeyEvent.VK_X): return holdingShiftKeyDown ? 'X' : 'x';
			case (KeyEvent.VK_Y): return holdingShiftKeyDown ? 'Y' : 'y';
			case (KeyEvent.VK_Z): return holdingShiftKeyDown ? 'Z' : 'z';
		}	

		return '\0';
	}
    /**
     * Gives the Euclidean distance: points (0,0,0) and (3,4,0) give sqrt(9+16+0) = 5. Math.pow
     * works in double and the sum is cast back to float.
     */
    static public float getDistanceTo(WTVector3D  point1, WTVector3D point2 )
    {
        return (float)Math.sqrt(Math.pow(point1.getX()-point2.getX(),2) + Math.pow(point1.getY()-point2.getY(),2) + Math.pow(point1.getZ()-point2.getZ(),2));
    }

    static public float getDistanceTo(Vector3D point1, Vector3D point2 )
    {
        return (float)Math.sqrt(Math.pow(point1.x-point2.x,2) + Math.pow(point1.y-point2.y,2) + Math.pow(point1.z-point2.z,2));
    }


    /**
     * 57.29578 is 180/pi, so pi radians gives 180 degrees.
     */
    static public float radToDegree(float rad)
    {
       return 57.29578F * rad;
    }
    
    /**
     * Surrounding whitespace is trimmed first, so " 1.5 " parses to 1.5. Malformed text throws
     * NumberFormatException to the caller, as do the int and long variants.
     */
    static public float strToFloat(String toTransform)
    {
	  	return Float.valueOf(toTransform.trim()).floatValue();
    }

    static public int strToInt(String toTransform)
    {
	  	return Integer.valueOf(toTransform.trim()).intValue();
    }

	/**
	 * Gives true only for "true" in any letter case. Every other text, including "1" or "yes",
	 * gives false rather than throwing.
	 */
	static public boolean strToBool(String toTransform)
    {
	  	return Boolean.valueOf(toTransform.trim()).booleanValue();
    }

    static public long strToLong(String toTransform)
    {
	  	return Long.valueOf(toTransform.trim()).longValue();
    }
    
    /**
     * 180 degrees yields pi, and the product is formed in double before the cast.
     */
    static public float degreeToRad(float degree)
    {
        return (float)(degree*Math.PI)/180.0f;
    }

    // generate relative work path between two URI strings
    public static String getRelativeLocalPath(URL url1, String baseName)
    {
        // Walks the tokens of url1 and of the base directory side by side, splitting on colons,
        // slashes and backslashes. At the first difference it writes one "../" for that url1 token
        // and one for every url1 token after it, then the differing base token. Any remaining base
        // tokens follow, then the file name. Example: url1 file:/a/b/ and baseName a/c/x.txt give
        // tokens file,a,b against file,a,c, so the result is "../c/x.txt". If every url1 token
        // matches, only the extra base tokens and the name are added.
        try
        {
            StringTokenizer st1,st2;
            String file="";

            // make base name local path in correct format
            if( baseName.indexOf( "file:/" ) != 0 ) baseName = "file:/"+baseName;

            URL url2;
            int lastSeparator = Math.max(baseName.lastIndexOf("\\"), baseName.lastIndexOf("/"));
    		// Keeps only the directory part of baseName, up to and including the last backslash or
    		// slash.
    		url2 = new URL(baseName.substring(0,lastSeparator+1));

            st1   = new StringTokenizer(url1.toString(),":\\/");
            st2   = new StringTokenizer(url2.toString(),":\\/");

            while( st1.hasMoreTokens( ))
            {
                String tokent1 = st1.nextToken();
                String tokent2 = st2.hasMoreTokens( )?st2.nextToken():null;

                if( !tokent1.equals( tokent2 )) 
                {
                    file+="../";
                    while( st1.hasMoreTokens( ))
                    {
                        st1.nextToken( );
                        file+="../";
                    }
                    
                    file+=((tokent2==null)?"":tokent2+"/");
                    break;
                }
                
            }

            while( st2.hasMoreTokens( ))
            {
                String tokent2 = st2.nextToken();
                file += tokent2 + "/";
            }

            // The file name after the last backslash or slash is appended last.
            file+=baseName.substring(lastSeparator+1);

            return file;
        }
        catch(Exception e){}

        // Reached only when an exception was thrown above, for example a malformed URL built from
        // baseName, so callers get an empty string.
        return "";
    }
   
    public static String getQueryValue(String query, String key)
    {
        // The key matches only a whole name, at the start or after an '&'; an absent key gives
        // null. The match runs to the next '&' or to the end of the query.
        int startPos = ("&" + query).indexOf("&" + key + "=");
        if (startPos == -1)
            return null;
        // startPos in the "&"-prefixed string equals the index of the key in query. For "a=1&b=2"
        // and key b it is 4, and the slice is "b=2", running up to the next '&' or the end.
        String value = query.substring( startPos, (query.indexOf("&",startPos)==-1)?query.length():query.indexOf("&",startPos) );
        // The slice is split on '=' and the second token is the value: "b=2" gives "2", while
        // "k=x=y" gives only "x". An empty value such as "b=" leaves one token, and the second
        // nextToken then throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer( value, "=" );
        st.nextToken();
        return st.nextToken();
    }

}
