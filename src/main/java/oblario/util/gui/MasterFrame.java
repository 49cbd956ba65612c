package oblario.util.gui;

import oblario.util.gui.event.WTFrameResizeListener;
import oblario.webdriver.WTCamera;

/**
 * Content goes into an inner frame inset by padding, and the outer frame's size follows it: each
 * frame's resize updates the other.
 */
public class MasterFrame extends WTFrame implements WTFrameResizeListener 
 {

  protected WTFrame innerFrame = null;

  
  /********
   * The constructor, which takes a WTCamera.
   *********/  
  public MasterFrame    ( WTCamera oCamera, int iX, int iY, int iWidth, int iHeight ) {
    this ( (Object)oCamera, iX, iY, iWidth, iHeight );
  } // end constructor 
  
  
  /********
   * The constructor, which takes a WTFrame parent object.
   *********/
  public MasterFrame    ( WTFrame oFrame, int iX, int iY, int iWidth, int iHeight ) {
    this ( (Object)oFrame, iX, iY, iWidth, iHeight );
  } // end constructor
  
    
  /********
   * The MasterFrame constructor.
   * Parent may be a WTCamera or a WTFrame.
   *********/
  MasterFrame    ( Object oParent, int iX, int iY, int iWidth, int iHeight ) {
    super ( oParent, iX, iY, iWidth, iHeight, 1, 0 );

    innerFrame = new WTFrame(this, 4, 4);
		// Left and top alignment is given with the same padding later set by setInnerPadding; the
		// inset of 4 on each side is 8 pixels in total.
		innerFrame  .  setAlign ( ALIGN_LEFT | VALIGN_TOP, 4, 4 );
		innerFrame.setResizeListener(this);
  } // end constructor
  
  public void setInnerPadding ( int iPadX, int iPadY ) {
  	innerFrame  .  setAlign ( ALIGN_LEFT | VALIGN_TOP, iPadX, iPadY );
		// Setting the size again to the current bounds makes the inner frame pick up the new
		// padding.
		this.    setSize ( super.m_oBounds.  width, super.m_oBounds.  height, true );

  }

    
  /********
   * Yields the frame to add contents to.
   * Subclasses may want to override this class to address intended parent frame.
   *********/
  protected WTFrame getAddToFrame ( ) {
  	if ( innerFrame != null )
  		return innerFrame;
    return this;  		
  } // end getAddToFrame
  
  
  /********
   * Fits the frame to the contents.
   * This can override the frame's size.
   *********/
  public void fitWindowContents ( ) {
		innerFrame.		fitWindowContents ( );

		// The padding is counted on both sides: with an inner frame of 100x50 at (4,4), the outer
		// size is 108x58.
		this.    setSize ( innerFrame.  m_oBounds.  width  + (innerFrame.  m_oBounds.  x * 2),
										innerFrame.  m_oBounds.  height + (innerFrame.  m_oBounds.  y * 2),
										true );	
  } // end fitWindowContents

	public WTFrame	getInnerFrame()
	{
		return innerFrame;
	}
	
	/**
	 * The outer frame was resized, so the inner frame shrinks to fit inside the padding.
	 */
	public void onResize()
	{
		this.innerFrame.setSize(
			super.m_oBounds.width - (innerFrame.m_oBounds.x * 2),
			super.m_oBounds.height - (innerFrame.m_oBounds.y * 2)
			);
	}


	public void onResizeFrame(  WTFrame     oFrame )
	{
		
		// The inner frame changed size, so the outer frame grows or shrinks around it.
		this.setSize(
			innerFrame.m_oBounds.width + (innerFrame.m_oBounds.x * 2),
			innerFrame.m_oBounds.height + (innerFrame.m_oBounds.y * 2)
			);
	}
  
} // end MasterFrame class
