/*
 * A square window button that shows one of four arrow bitmaps, picked by the type given to the
 * constructor or to setType.
 */
package oblario.util.gui;

import java.awt.Rectangle;

import oblario.webdriver.WT;

public class ArrowButton extends WindowButton {


	public static final int ARROW_UP 	= 0;
	public static final int ARROW_DOWN 	= 1;
	public static final int ARROW_LEFT 	= 2;
	public static final int ARROW_RIGHT = 3;



	private int m_iType = -1;

	public int getType() {
		return m_iType;
	}

	/**
	 * Stores the type and swaps the bitmap at once, passing the type unchanged to WTFrameImages as
	 * the image key.
	 */
	public void setType(int iType) {
		m_iType = iType;
		setBitmap(WTFrameImages.getBitmap(m_oWT, iType));
	}

	public ArrowButton(WTFrame oParent, int iType) {
		super(oParent, new Rectangle(0, 0, BUTTON_SIZE, BUTTON_SIZE));

		setType(iType);
	}
}
