package oblario.util.gui;

import java.awt.Rectangle;

public class MinimizeButton extends WindowButton {
	public MinimizeButton(WTFrame oParent)
	{
		super(oParent, new Rectangle(0, 0, 16, 14));

		// Index 5 selects the minimize bitmap from WTFrameImages.
		setBitmap(WTFrameImages.getBitmap(this.m_oWT, 5));

	}
}
