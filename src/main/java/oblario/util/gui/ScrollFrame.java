package oblario.util.gui;

import java.awt.Dimension;

import oblario.webdriver.WTCamera;

public class ScrollFrame extends WTFrame
 {

  public static final int INNER_PADDING = 5;
  protected ScrollBar[] m_oBars = new ScrollBar[1];
  protected WTFrame m_oInnerFrame = null;

  /**
   * Call this once all content is added. It resizes the inner frame and sets the slider for the
   * new content height.
   */
  public void end() {
    this.fitWindowContents();
		m_oBars[0]. positionSlider ( 0, m_oInnerFrame.m_oBounds.height > super.  m_oBounds.height ? m_oBars[0].m_oBounds.height : 0 );
	  }


  /********
   * The constructor, which takes a WTCamera.
   *********/  
  public ScrollFrame    ( WTCamera oCamera, int iX, int iY, int iWidth, int iHeight ) {
    this ( (Object)oCamera, iX, iY, iWidth, iHeight );
  } // end constructor 
  
  
  /********
   * The constructor, which takes a WTFrame parent object.
   *********/
  public ScrollFrame    ( WTFrame oFrame, int iX, int iY, int iWidth, int iHeight ) {
    this ( (Object)oFrame, iX, iY, iWidth, iHeight );
  } // end constructor
  
    
  /********
   * The ScrollFrame constructor.
   * Parent may be a WTCamera or a WTFrame.
   *********/
  private ScrollFrame    ( Object oParent, int iX, int iY, int iWidth, int iHeight ) {
    super ( oParent, iX, iY, iWidth, iHeight, 5, 0 );

    // The inner frame leaves 16 pixels on each axis for the scroll bar.
    m_oInnerFrame = new WTFrame ( this, super.m_oBounds.width - 16, super.m_oBounds.height - 16 );
    m_oBars[0] = new ScrollBar ( this, ScrollBar.VERTICAL );
  } // end constructor
  
    
  /********
   * Yields the frame to add contents to.
   * Subclasses may want to override this class to address intended parent frame.
   *********/
  protected WTFrame getAddToFrame ( ) {
    // Before the bar exists, the constructor's own children go on this frame itself and not into
    // the scrolled content.
    return m_oInnerFrame != null  &&  m_oBars[0] != null  ?  m_oInnerFrame  :  this;  		
  } // end getAddToFrame
  
  
  /********
   * Fits the frame to the contents.
   * This can override the frame's size.
   *********/
  public void fitWindowContents ( ) {
  	Dimension oDim = m_oInnerFrame.    getContentDimensions ( );
  	
  	// Setting the size to the current bounds again makes the children, including the scroll bar,
  	// update their layout.
  	m_oInnerFrame.  setSize ( oDim.  width  + INNER_PADDING, oDim.  height  + INNER_PADDING );

		this.    setSize ( super.m_oBounds.  width, super.m_oBounds.  height, true );	
  } // end fitWindowContents
  
  
} // end ScrollFrame class
