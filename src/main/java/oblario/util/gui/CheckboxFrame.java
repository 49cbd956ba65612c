/*
 * Builds a checkbox with a text label beside it: a toggle ImageButton whose four images are drawn
 * at runtime, and a Text placed to its right, inside an invisible frame that is sized to fit both.
 * The checkbox and the label both have mouse notification turned off, and event type 20 reaching
 * this frame flips the checked state.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;

import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

public class CheckboxFrame extends WTFrame
 {
	private ImageButton m_oCheckbox;
	private Text m_oDescription;

	public Text getDescription()
	{
		return m_oDescription;
	}

	public CheckboxFrame(WTCamera oCamera, int iX, int iY, String szDescription)
	{
		this(oCamera, new Point(iX, iY), szDescription);
	}

	public CheckboxFrame(WTFrame oFrame, int iX, int iY, String szDescription)
	{
		this(oFrame, new Point(iX, iY), szDescription);
	}

	/********
	 * The master constructor.
	 * 
	 * Parent may be a WTCamera or a WTFrame.
	 *********/
	private CheckboxFrame(Object parent, Point pPos, String szDescription)
	{
		// Starts with zero size; fitWindowContents at the end grows the frame around its children.
		super(parent, pPos.x, pPos.y, 0, 0, STATE_INVISIBLE, HANDLE_NONE);

		// With a null file name, setImages(String) is skipped, so the images are supplied below.
		m_oCheckbox = new ImageButton(this, null);

		
		m_oCheckbox.setToggle(true);
		m_oCheckbox.setNotifyMouseEvent(false);

		// create the button image
		WTFrame oButtonFrame = new WTFrame(this, 0, 0, 13, 13, STATE_DOWN, HANDLE_NONE);

		// Each of the four slots gets its own 13 by 13 copy of a white sunken frame, which is
		// destroyed once it has been copied.
		WTBitmap[] aButtonImages = new WTBitmap[4];
		
		oButtonFrame.setInnerColor ( Color.white );
		
		for(int i = 0; i < aButtonImages.length; i ++)
		{
			aButtonImages[i]  = super.m_oWT.createBlankBitmap(13, 13);
			aButtonImages[i].  copyRect ( oButtonFrame.m_oBitmap );
		}		
		oButtonFrame.   destroy ( );

		// check mark drawn onto the pressed image
		int [][] iaPoints = { {3,5,5,7}, {3,6,5,8}, {3,7,5,9}, {6,6,9,3}, {6,7,9,4}, {6,8,9,5} };
		// Only the down slot gets the check mark, so setChecked(true) shows it and
		// setChecked(false) returns to the plain normal image; each four-number row gives one
		// line.
		WTFrameCursors.  draw ( aButtonImages[ImageButton.IMAGESTATE_DOWN], iaPoints, Color.black, WTFrameCursors.DRAW_LINE );

		// 0 = normal
		// 1 = mouse over
		// 2 = pressed
		// 3 = locked
		m_oCheckbox.setImages(aButtonImages);

		m_oDescription = new Text(this, szDescription);
		// The label sits PADDING to the right of the box and 2 pixels lower.
		m_oDescription.setPositionRelativeTo(m_oCheckbox, POSITION_RIGHT, PADDING);
		m_oDescription.moveBy(0, 2);
		m_oDescription.  setNotifyMouseEvent ( false );

		fitWindowContents();

	}  // end constructor

	public ImageButton getCheckbox() {
		return m_oCheckbox;
	}

	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent) {
		switch(oEvent.type) {
		// Flipping goes through setChecked, which also swaps the box image.
		case 20: {
			m_oCheckbox.	setChecked(!m_oCheckbox.isChecked());
		}
		break;
	}
	}
}
