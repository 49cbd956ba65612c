package oblario.util.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.util.Hashtable;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTFile;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

/**
 * Loads an image file through the engine, decodes it with the AWT toolkit, then copies the pixels
 * into an engine bitmap. Each onLoadComplete call moves one stage further: file read, dimensions
 * known, pixels copied.
 */
public class BitmapWatcher
	implements ImageConsumer, WTOnLoadEvent
{
	private int[]		        m_oPixels;
	private String		        m_oFilePath;
	private Dimension	        m_oSize;
	private Image		        m_oJavaImage;
	private WT				    m_oWT;
	private WTBitmap	        m_oBitmap;
	private WTBitmap	        m_oCreateCallback;
	private WTBitmap	        m_oLoadCallback;
	private WTFile		        m_oFile;
    private BitmapLoadListener  m_oListener;
    private boolean             m_bPixelsComplete; // the decoder delivered the whole image

    private long                startTime = System.currentTimeMillis();

	//implement ImageConsumer methods
	public void setHints( int flags )
	{
	}

	/**
	 * Which stage has run is read from which fields are still null, so the order of the branches
	 * below matters.
	 */
	public void onLoadComplete( WTObject object )
	{
		// error 5: the file could not be read, or the decoder failed before it knew the size: fall
		// back to a 1x1 blank bitmap
		if (object.getErrorNumber() == 5 || (m_oJavaImage != null && m_oSize == null))
		{
            m_oBitmap = m_oWT.createBlankBitmap( 1, 1 );
            if (m_oListener != null)
                m_oListener.onLoadBitmap( m_oBitmap );
		}
		else if (m_oJavaImage == null)
		{
            System.out.println( "WTFile Loaded. Creating Java Image: " + (System.currentTimeMillis() - startTime) );
            // Setting m_oJavaImage here makes the next callback go to the bitmap branch instead of
            // decoding again.
            m_oJavaImage = Toolkit.getDefaultToolkit().createImage( m_oFile.readAll() );
			m_oJavaImage.getSource().startProduction( this );
		}
		else if (m_oBitmap == null)
		{
            System.out.println( "Dimensions Established: " + (System.currentTimeMillis() - startTime) );
            // Only reached after setDimensions has registered the create callback, so m_oSize is
            // set by now.
            m_oBitmap = m_oWT.createBlankBitmap( m_oSize.width, m_oSize.height );
            m_oBitmap.setColor( 255, 255, 255 );
			m_oBitmap.setName( m_oFilePath );
		}
		else
        {
            System.out.println( "IMAGE LOADED: " + (System.currentTimeMillis() - startTime) );
            // The copy waits for this callback: the decoder may finish before the bitmap exists.
            if (m_bPixelsComplete)
                m_oBitmap.copyRectFromIntArray( m_oPixels );
            if (m_oListener != null)
                m_oListener.onLoadBitmap( m_oBitmap );
			// The load callback fires once. It is destroyed and nulled so that destroy does not
			// free it a second time.
			m_oLoadCallback.destroy();
			m_oLoadCallback = null;
		}
	}

	public BitmapWatcher( WT theSystem, String filePath )
	{
		m_oWT		= theSystem;
		m_oFilePath	= filePath;
		m_oFile		= m_oWT.readFile( m_oFilePath, 1 );
		m_oFile.setOnLoad( this );

		// These zero-size bitmaps carry no image. Their onLoad hooks are set later so that work
		// runs in the engine's callback instead of on the decoder thread.
		m_oCreateCallback	= m_oWT.createBlankBitmap( 0, 0 );
		m_oLoadCallback		= m_oWT.createBlankBitmap( 0, 0 );
	}

	public void destroy()
	{
		if (m_oJavaImage != null)
			m_oJavaImage.getSource().removeConsumer( this );
		// The hook is cleared only while a load is still pending, so a late callback cannot reach
		// a destroyed watcher.
		if (!m_oFile.isLoaded())
			m_oFile.setOnLoad( null );
		if (m_oLoadCallback != null)
			m_oLoadCallback.destroy();
		if (m_oCreateCallback != null)
			m_oCreateCallback.destroy();

		m_oPixels			= null;
		m_oFile				= null;
		m_oBitmap			= null;
		m_oCreateCallback	= null;
		m_oLoadCallback		= null;
		m_oWT				= null;
		System.gc();
	}

//LoadListener methods
    public void setLoadListener( BitmapLoadListener newListener )
    {
        m_oListener = newListener;
    }

//Public methods
	public boolean isLoaded()
	{
		// True once the target bitmap exists, which can be before its pixels have been copied.
		if( m_oBitmap == null )
			return false;
		else
			return true;
	}

	public WTBitmap getBitmap()
	{
		return m_oBitmap;
	}

    //implement ImageConsumer methods
	public void setPixels( int x, int y, int width, int height, ColorModel model, byte[] pixel, int off, int scansize )
	{
		// Pixels are written into a full-image buffer at row stride m_oSize.width; the source rows
		// start at off and are scansize apart.
		for (int i = 0; i < width; i++)
			for (int j = 0; j < height; j++)
			{	//convert negative ints to unsigned ints
				int pixelValue;
				byte b = pixel[off + i + j*scansize];

				// Bytes are signed in Java. Adding 256 maps -1 to 255, giving the 0..255 index the
				// color model expects.
				if( b < 0 )
					pixelValue = b + 256;
				else
					pixelValue = b;
					
				m_oPixels[x + i + m_oSize.width * (y + j)] = model.getRGB( pixelValue );
			}
	}

	public void setPixels( int x, int y, int width, int height, ColorModel model, int[] pixel, int off, int scansize )
	{
		for (int i = 0; i < width; i++)
			for (int j = 0; j < height; j++)
			{	
                int pixelIndex = off + i + j*scansize;
                m_oPixels[x + i + m_oSize.width * (y + j)] = model.getRGB( pixel[pixelIndex] );
			}
	}

	public void setDimensions( int width, int height )
	{
		// The buffer holds width*height ARGB ints. For example, 64x32 gives 2048 entries.
		m_oSize	 = new Dimension( width, height );
		m_oPixels = new int[width * height];

		m_oCreateCallback.setOnLoad( this );
	}

	public void setColorModel( ColorModel model )
	{
	}

	public void setProperties( Hashtable props )
	{
	}

	//Finalize just calls destroy
	public void finalize()
	{
        destroy();
	}

	/**
	 * Pixels are copied only on success, in the final callback. That callback is registered in
	 * every case, so the listener still gets its bitmap.
	 */
	public void imageComplete( int status )
	{
		//skip copying on error or abort
		if (status == ImageConsumer.IMAGEERROR || status == ImageConsumer.IMAGEABORTED)
		{
 		}
		else
			m_bPixelsComplete = true;

		//register for the final load callback
		if( m_oLoadCallback != null )
			m_oLoadCallback.setOnLoad( this );
	}
}
