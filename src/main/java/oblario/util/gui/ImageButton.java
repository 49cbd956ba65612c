/*
 * A frame that shows one of four bitmaps (normal, over, down, locked) and switches among them on
 * mouse events; as a toggle, it stays on the down image while checked. Images loaded from files
 * load one after another: the frame is given each bitmap in turn, and each load-complete callback
 * records the first good size and moves on to the next slot. After the last load, any failed slot
 * is replaced by a blank bitmap of that size, and the image for the current state is shown.
 * Locking shows the locked slot and ignores mouse events.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTObject;

public class ImageButton extends WTFrame {
	private boolean m_bIsToggle = false;
	private boolean m_bChecked = false;
	private boolean m_bLocked = false; // When locked, a button cannot be pushed/toggled
	
	/**
	 * Index of the bitmap whose load is awaited: -1 before any file images are set, and the array
	 * length once the sequence has finished.
	 */
	private int m_iCurrentBitmapIndex = -1;
	public static final int IMAGESTATE_NORMAL = 0;
	public static final int IMAGESTATE_OVER = 1;
	public static final int IMAGESTATE_DOWN = 2;
	public static final int IMAGESTATE_LOCKED = 3;	
	private int m_iState = IMAGESTATE_NORMAL; 
	/**
	 * Size of the first bitmap that loaded without error; null until then, and used to size the
	 * blank replacements.
	 */
	private Dimension m_oImageSize = null; 
	private WTBitmap[] m_oBitmaps = new WTBitmap[4]; // normal, mouseover, mousedown, and locked	
	
	public void setMouseOverImage(String strFileName) {
		m_oBitmaps[IMAGESTATE_OVER] = 
			super.createBitmap(strFileName);
	}
	
	public void onLoadComplete(WTObject oObject) {
		// Only callbacks for the awaited bitmap are handled here; all others go to the superclass.
		if((m_iCurrentBitmapIndex > -1) && (m_iCurrentBitmapIndex < m_oBitmaps.length) && oObject.getName().equals(m_oBitmaps[m_iCurrentBitmapIndex].getName())) { // the current image has loaded
			if(m_oBitmaps[m_iCurrentBitmapIndex].getErrorNumber() == 0 && m_oImageSize == null)
				m_oImageSize = new Dimension(   m_oBitmaps[m_iCurrentBitmapIndex].     getWidth (  ),
												m_oBitmaps[m_iCurrentBitmapIndex].     getHeight( ) );
			// Post-increment compares the old index and then advances it. For example, after slot
			// 2 loads (2 < 3), slot 3 is shown next; after slot 3 loads, the index becomes 4 and
			// the else branch runs.
			if(m_iCurrentBitmapIndex++ < m_oBitmaps.length - 1) {
				super.setBitmap(m_oBitmaps[m_iCurrentBitmapIndex]);
				return;
			} else { // we've loaded all image urls, and can now see if any are busted
				// No slot loaded, so there is no size for blanks, and the button is hidden.
				if(m_oImageSize == null) {
					System.out.println(oObject.getName() + ": is a busted image.  Check file path.");
					setState ( STATE_INVISIBLE );
					return;
				}
			
				for(int i = 0; i < m_oBitmaps.length; i ++) {
					if(m_oBitmaps[i].getErrorNumber() != 0) {
						// The blank is filled with the same color it is keyed on and takes the
						// failed bitmap's name.
						WTBitmap oBitmap = super.m_oWT.createBlankBitmap(m_oImageSize.width, m_oImageSize.height);
						oBitmap.setColorKey(255, 0, 255);
						oBitmap.setColor(255, 0, 255);
						oBitmap.setName(m_oBitmaps[i].getName());
						m_oBitmaps[i] = oBitmap;
					}
				}
				// Marks the sequence as done, so later callbacks fall through to the superclass.
				m_iCurrentBitmapIndex = m_oBitmaps.length;
				// Shows the image for whatever state mouse events set while loading.
				super.setBitmap(m_oBitmaps[m_iState]);				
				return;
			}
		} else { // this is not our current bitmap
			super.onLoadComplete(oObject);
		}
	}
	
	public void setChecked(boolean bChecked) {
		m_bChecked = bChecked;
		setImageState(m_bChecked ? IMAGESTATE_DOWN : IMAGESTATE_NORMAL);
	}

	public ImageButton(WTCamera oCamera, String strFileName) {
		super(oCamera, 0, 0);
		if(strFileName != null)
			setImages(strFileName);
	}
	
	public ImageButton(WTFrame oFrame, String strFileName) {
		super(oFrame, 0, 0);
		if(strFileName != null)
			setImages(strFileName);
	}
	
	public void setLocked(boolean bLock) {
		m_bLocked = bLock;
		// Unlocking restores the down or normal image according to the checked flag.
		setImageState(m_bLocked ? IMAGESTATE_LOCKED : (m_bChecked ? IMAGESTATE_DOWN : IMAGESTATE_NORMAL));
	}
	
	public boolean isChecked() {
		return m_bChecked;
	}

	protected void onDestroy() {
		m_oBitmaps = null;
	}

	public void setMouseDownImage(String strFileName) {
		m_oBitmaps[IMAGESTATE_DOWN] = 
			super.createBitmap(strFileName);
	}	
	
	/**
	 * Returns early after onDestroy has cleared the array; otherwise every slot must be non-null.
	 */
	public void setColorKey(Color oColor) {
		if(m_oBitmaps == null)
			return;
	
		for(int i = 0; i < m_oBitmaps.length; i ++) {
			m_oBitmaps[i].setColorKey(oColor.getRed(), oColor.getGreen(), oColor.getBlue());
		}		
	}

	public void setLockedImage(String strFileName) {
		m_oBitmaps[IMAGESTATE_LOCKED] = 
			super.createBitmap(strFileName);
	}
	
	/**
	 * No range check is made: iState must be 0 to 3, and that slot must be set.
	 */
	public void setImageState(int iState) {
		m_iState = iState;
		super.setBitmap(m_oBitmaps[m_iState]);
	}
		
	public boolean isLocked() {
		return m_bLocked;
	}
	
	public void setNormalImage(String strFileName) {
		m_oBitmaps[IMAGESTATE_NORMAL] = 
			super.createBitmap(strFileName);
		// Restarts the load sequence at slot 0, so the size is measured again.
		m_oImageSize = null;
		m_iCurrentBitmapIndex = IMAGESTATE_NORMAL;
		setImageState(IMAGESTATE_NORMAL);
	}
	
	public WTBitmap[] getImages()
	{
		return m_oBitmaps;
	}
	
	public void setImages(String strFileName) {
	
		// Derives four names by adding _00 to _03 before the extension; for example, img/ok.png
		// gives img/ok_00.png through img/ok_03.png. The name needs a period after its last slash,
		// or substring throws.
		int iPeriod = strFileName.lastIndexOf(".");
	
		int iSlash1 = strFileName.lastIndexOf("\\");
	
		int iSlash2 = strFileName.lastIndexOf("/");
	
		// Either separator counts; with none, both lastIndexOf calls give -1 and the directory
		// part is empty.
		int iLastSlash = Math.max(iSlash1, iSlash2) + 1;
	
		String strBaseName = strFileName.substring(0, iLastSlash);
	
		String strFileNameBase = strFileName.substring(iLastSlash, iPeriod);
	
		String strFileExt = strFileName.substring(iPeriod);
	
		for(int i = 0; i < m_oBitmaps.length; i ++) {
			m_oBitmaps[i] = 
			super.   createBitmap( strBaseName + strFileNameBase + "_0" + i + strFileExt );
		}
		m_oImageSize = null;
		m_iCurrentBitmapIndex = IMAGESTATE_NORMAL;
		setImageState(IMAGESTATE_NORMAL);
	}

	public void setImages(WTBitmap[] oBitmaps) {
		// Keeps the caller's array reference and shows its normal slot at once.
		m_oBitmaps = oBitmaps;
		setImageState(IMAGESTATE_NORMAL);
	}


	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent) {
		// Locked buttons ignore every mouse event, so the locked image stays.
		if ( m_bLocked )
		{
			return;
		}
		switch(oEvent.type) {
			case 3: {
				// A checked toggle keeps its down image through events 3, 4 and 6.
				if(!m_bIsToggle || !m_bChecked)
					setImageState(IMAGESTATE_OVER);
			}
			break;
			case 4: {
				if(!m_bIsToggle || !m_bChecked)
					setImageState(IMAGESTATE_NORMAL);
			}
			break;
			case 6: {
				if(!m_bIsToggle || !m_bChecked)
					setImageState(IMAGESTATE_DOWN);
			}
			break;
			case 20: {
				// Only toggles flip on type 20; plain buttons keep whatever image the earlier
				// events set.
				if(m_bIsToggle) {
					setChecked(!m_bChecked);
				}
			}
			break;
		}
	}


	public void setToggle(boolean bIsToggle) {
		m_bIsToggle = bIsToggle;
	}

}
