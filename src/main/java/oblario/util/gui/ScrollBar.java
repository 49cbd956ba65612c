/*
 * A scroll bar for a ScrollFrame, made of two arrow buttons at its ends and a slider between them,
 * and hidden until the frame's inner content is taller than the frame. Each resize recomputes the
 * slider's track, length and visibility. Event types 6 and 21 on the bar, or type 6 on an arrow,
 * go through positionSlider, which clamps the slider into its track and moves the target's inner
 * frame in proportion. Layout accepts either type, but content is scrolled only vertically.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameMouseEvent;

class ScrollBar extends WTFrame
		 {
	public final static int VERTICAL = 0;
	public final static int HORIZONTAL = 1;
	public static final int NUDGE = 20;
	/**
	 * Index 0 is the up arrow at the start of the bar, and index 1 is the down arrow at its end.
	 */
	WindowButton[] m_oScrollButtons = new WindowButton[2];
	private int m_iType = HORIZONTAL;
	/**
	 * The track the slider may move in: the bar minus 16 pixels at each end for the arrows.
	 */
	private Rectangle m_oSliderBounds = new Rectangle();
	private ScrollFrame m_oScrollTarget;
	private WTFrame m_oSlider; // This is the part that moves

	ScrollBar(ScrollFrame oFrame, int iType) {
		super(oFrame, iType == VERTICAL ? 16 : oFrame.getWidth(), iType == VERTICAL ? oFrame.getHeight() : 16);
		m_oScrollTarget = oFrame;
		m_iType = iType;
		setAlign((m_iType == VERTICAL ? ALIGN_RIGHT : ALIGN_LEFT) | (m_iType == VERTICAL ? VALIGN_TOP : VALIGN_BOTTOM), 0, 0);

		for(int i = 0; i < m_oScrollButtons.length; i ++) {
			m_oScrollButtons[i] = new ArrowButton(this, i == 0 ? ArrowButton.ARROW_UP : ArrowButton.ARROW_DOWN);
			m_oScrollButtons[i].setAlign((m_iType == VERTICAL ? ALIGN_LEFT : (i == 0 ? 
					ALIGN_LEFT : ALIGN_RIGHT)) | (m_iType == VERTICAL ? (i == 0 ? 
					VALIGN_TOP : VALIGN_BOTTOM) : VALIGN_TOP), 0, 0);
			m_oScrollButtons[i]. setMouseListener(this);
		}

		m_oSlider = new WTFrame(this, 16, 40);
		m_oSlider.setState(STATE_UP);
		m_oSlider.setNotifyMouseEvent(false);
		setVisible(false);
		setColor(new Color(150, 150, 150));
	}

	void positionSlider(int iX, int iY) {
		// Centres the slider on the given point and clamps it to the track; with a track at y 16,
		// height 200 and a 40-pixel slider, iY 10 gives 16 and iY 300 gives 176.
		Point p = new Point(m_iType == VERTICAL ? 0 : Math.max(m_oSliderBounds.x, Math.min(m_oSliderBounds.x + m_oSliderBounds.width - m_oSlider.m_oBounds.width, iX - m_oSlider.m_oBounds.width / 2)), m_iType == VERTICAL ? Math.max(m_oSliderBounds.y, Math.min(m_oSliderBounds.y + m_oSliderBounds.height - m_oSlider.m_oBounds.height, iY - m_oSlider.m_oBounds.height / 2)) : 0);
		m_oSlider.setPosition(p.x, p.y);
		// Maps the slider's place in its free range onto the content overflow: a slider at 96
		// within 16..176 is halfway, so a 300-high inner frame in a 200-high bar moves to y -50.
		m_oScrollTarget.  m_oInnerFrame.    setPosition ( 0,
				(int) (((float) (p.y - m_oSliderBounds.y) / (m_oSliderBounds.height - m_oSlider.m_oBounds.height)) * (super.m_oBounds.height - m_oScrollTarget.m_oInnerFrame.m_oBounds.height)) );
	}

	private void updateBounds() {
		toFront();
		m_oSliderBounds.setBounds(m_iType == VERTICAL ? 0 : 16, m_iType == VERTICAL ? 16 : 0, m_iType == VERTICAL ? 16 : super.m_oParent.getWidth() - 32, m_iType == VERTICAL ? super.m_oParent.getHeight() - 32 : 16);
		// The bar is hidden first each time, so content that shrinks below the threshold hides it.
		setVisible(false);

		Rectangle r = m_oScrollTarget.  m_oInnerFrame.m_oBounds;

		// The bar is shown only when the content is taller than the frame by more than
		// INNER_PADDING.
		int iDifference = r.height - ScrollFrame.INNER_PADDING - m_oScrollTarget.m_oBounds.height;
		if(iDifference <= 0)
			return;
		setVisible(true);

	      // set up the slider
		int iSliderY = m_oSliderBounds.y;
		
		// Slider length is the visible fraction of the content: a 200-high frame over 400 of
		// content on a 168-pixel track gives 84.
		int iSliderHeight = (int) (((float) m_oScrollTarget.m_oBounds.height / r.height) * m_oSliderBounds.height);

		m_oSlider.setPosition(0, iSliderY);
		m_oSlider.setSize(16, iSliderHeight);

    // Height follows the parent frame, and is set only when the bar is shown.
    setSize(16, super.m_oParent.m_oBounds.height);
	}

	public void onResize() {
		updateBounds();
	}

	public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent) {
		// Events arrive from the bar itself and from both arrow buttons, whose mouse listener is
		// this bar.
		if(oFrame == this) {
			switch(oEvent.type) {
			case 6:
			case 21: {
				positionSlider(oEvent.localX, oEvent.localY);
			}
			break;
		}
		} else if(oFrame instanceof ArrowButton) {
			if(oEvent.type == 6) {
				// An arrow moves the slider's centre NUDGE pixels up or down from where it is now;
				// the x of 0 is ignored by a vertical bar.
				positionSlider(0, m_oSlider.m_oBounds.y + m_oSlider.m_oBounds.height / 2 + (((ArrowButton) oFrame).getType() == ArrowButton.ARROW_UP ? -NUDGE : NUDGE));
			}
		}
	}
}
