/*
 * A 16 by 14 window button that shows the minimize bitmap from WTFrameImages.
 */
package oblario.util.gui;

import java.awt.Rectangle;

public class MinimizeButton extends WindowButton {
	public MinimizeButton(WTFrame oParent)
	{
		super(oParent, new Rectangle(0, 0, 16, 14));

		setBitmap(WTFrameImages.getBitmap(this.m_oWT, WTFrameImages.MINIMIZE));

	}
}
