/*
 * Loads a whitespace-separated key/value settings file and answers lookups by key. The constructor
 * starts the read through the WT handle. Callers then poll isLoaded, which parses the data into
 * the hashtable the first time the file reports loaded and then drops the file handle, so parsing
 * runs once. GetSetting only sees values after isLoaded has returned true. The inner FileIO class
 * is a cursor over the file bytes, and Parse uses it to pull one token at a time.
 */
import java.util.Hashtable;

import oblario.webdriver.WT;
import oblario.webdriver.WTFile;

public class Settings
{ String m_path;
  
  WTFile m_wtFile;
  Hashtable m_settings;

  /**
   * A missing key gives the literal text "Invalid Key" instead of null.
   */
  String GetSetting( String setting )
  {
    if( m_settings.containsKey( setting ))
         return (String)m_settings.get( setting );
    return "Invalid Key";
  }

  public Settings( WT wt , String path )
  {
     m_path = path;
     m_wtFile = wt.readFile(m_path, 1);
     m_settings = new Hashtable();
  }

  /**
   * A line such as "width = 640" or "width 640" yields key width and value 640. A token that is
   * "=" or empty after the key is dropped and the next token is taken instead. Only the first
   * token of a line decides whether it is a comment, and the rest of that line is then skipped. A
   * later duplicate key replaces the earlier value.
   */
  private void Parse()
  {
     // load all settings into a hashtable (key/value)
     FileIO io = new FileIO( m_wtFile.readAll( ));
     
     while( !io.eof() )
     { 
        io.skipWhitespace();    		   // skip whitespace before the key
        String key = io.readTextString();      // read key

        if( !(key.startsWith( "//" ) || key.startsWith("#")) )         // anything but comment
        {
          io.skipWhitespace();    		   // skip whitespace before the value
          String value = io.readTextString();    // read value ( can start with '='! )
          if( value.equals( "=" ) || value.equals( "" ))    // starts with '=' ? 
          {
             io.skipWhitespace();    		   // skip whitespace after the '='
             value = io.readTextString();           // read value without '='
          }

          if( key.length() > 0 && value.length() > 0 ) // skip empty keys or values
          {
              m_settings.put( key, value );
          }
        }
        else
        {
           io.skipToEndOfLine();
        }
     }
  }

  boolean isLoaded()
  {
     // After the first successful parse the handle is null, so later calls return true without
     // parsing again.
     if (m_wtFile != null)
     {

        boolean bisLoaded = m_wtFile.isLoaded();
        if( bisLoaded )
        {
            Parse();
            m_wtFile = null;
        }
        return bisLoaded;
     }
     return true;
  }

   // ======================================================================
   //     Simple reader over the loaded file data
   
	 public class FileIO
	 {
	 	
	  	boolean eof=false;
	 	int index;
	 	char chars[];
	  	
	 	/**
	 	 * Each byte maps to the char with its unsigned value, so byte -1 becomes char 255 instead
	 	 * of a negative code.
	 	 */
	 	char[] ByteArrayToCharArray( byte[] b )
	 	{
		  char[] tmp = new char[ b.length ];
		  
		  
		  for(int i = 0;i < b.length;i++ )
		  {
			if( b[i] < 0 )
	  	  		tmp[i] = (char)(b[i] + 256);
					else	
		 			tmp[i] = (char)b[i];
				}
	 		
	 		return tmp;
	  	}
	  	
	  	public FileIO( byte[] data )
	  	{
	  		chars = ByteArrayToCharArray( data );
	  		// An empty file starts at eof, which keeps the text readers from indexing into an
	  		// empty array.
	  		eof = chars.length == 0;
	  	}
	  	
	  	public FileIO(){}
	  	  	 
	  	/**
	  	 * Copies up to length chars, cutting each down to a byte. The result is null once the
	  	 * cursor has reached the end of the data after the copy, and a short read leaves the tail
	  	 * of the array zero.
	  	 */
	  	public byte[] readSignedBytes( int length)
		{
	 		byte[] b = new byte[length];
	 		int i = 0;
	 		
	 		while( (i < length) && ( index < chars.length ))
	 		{
	 			b[i] = (byte)chars[ index ];
	  			i++;
	  			index++;
	 		}
	  		 		
	 		eof = chars.length <= index;
	  		
	  		if( eof )
	  			return null;
	 	
			return b;
	  	}
	 	
	  	public char[] readBytes(int length)
	  	{
	  		char b[] = new char[length];
	  		int i = 0;
	  		
	  		while(( i < length ) && ( index < chars.length ))
	  		{
	  			b[i] = chars[ index ];
	  			i++;
	  			index++;
	  		}
	  		 		
	  		eof = chars.length <= index;
	  		
	  		if( eof )
	  			return null;
	  		
	  		return b;
	  	}
		
	  	
	  	public char readChar()
	 	{
	 		index++;
	 		return chars[ index-1 ];
	 	}
	  	
 	
	  	public byte readByte()
	  	{
	  		index++;
	   		return (byte)(chars[ index-1] );
	  	}
 	
	 	public void advanceBytes( int n)
	  	{
	 		index += n;
	  	}
	  	  		   		  		
	 	/**
	 	 * Reads big-endian: chars 0x00 0x00 0x01 0x02 give (1<<8)|2 = 258. Returns 0 when
	 	 * readBytes reached the end.
	 	 */
	 	public int readInt()
		{
			char b[] = readBytes(4);
	 		if( eof ) return 0;
			else
	    		return (b[0]<<24) | (b[1]<<16) | (b[2]<<8) | b[3] ;
	 	}
	  	
	  	public int readShort()
		{
				char b[] = readBytes(2);
			
	 		if( eof ) return 0;
	  		else
	    		return (b[0]<<8) | b[1];
	 	}
	  	
	  	
	  	/**
	  	 * Collects chars up to a zero, then steps the index past that zero, so the cursor lands
	  	 * just after the terminator.
	  	 */
	  	public String readStringTerminatedByZero()
	  	{
	  		String pString="";
	  		
			while( !eof && ( chars[ index] != 0 ) )
	  		{
	  			pString += chars[ index ];
	  			index++;
				eof = index >= chars.length;
	  		}
	  		
	  		index++; // eat zero
    		    		
	   		return pString;
	  	}
	  	
	 	public boolean eof()
	 	{
	  		return eof;
	 	}
		    public float readFloat()
            {
		   		int tmp = readInt();
		 	
				if (eof) return 0;
				return Float.intBitsToFloat(tmp);
	      	}
		    //
		    //  skip whitespace
		    //
		    public void skipWhitespace()
		    {
			   // Zero chars, such as padding, count as whitespace. Updates eof so that the following
			   // read does not index past the data.
			   while( !eof && (( chars[ index] == 0) || ( chars[ index] == ' ') || (chars[ index] == '\t') || (chars[ index] == '\n') || (chars[ index] == '\r')) )
			   {
			   	   index++;
				   eof = chars.length <= index;
			   }
			   eof = chars.length <= index;
		    }
		    
		    /**
		     * Stops at the first zero, space, tab, newline or carriage return without consuming
		     * it. It returns an empty string when the cursor sits on whitespace or at eof, which
		     * is why Parse skips whitespace first.
		     */
		    public String readTextString( )
	  		{
	  			String pString="";
	  		
				while(!eof && (( chars[ index] != 0 ) && ( chars[ index] != ' ') && (chars[ index] != '\t') && (chars[ index] != '\n') && (chars[ index] != '\r')))
	  			{
	  				pString += chars[ index ];
	  			
	  				index++;
					eof = index >= chars.length;
				}
		    	
				return pString;
			}
			//
			// skip until the next line
			//
			public void skipToEndOfLine( )
	  		{
	  			// The newline itself is consumed too, so the next read starts on the following
	  			// line.
	  			while(!eof && (( chars[ index] != '\n' )) )
	  			{
	  				index++;
					eof = index >= chars.length;
				}
				
			    index++;
				eof = chars.length <= index;
		    }

		}
   // ======================================================================

}
