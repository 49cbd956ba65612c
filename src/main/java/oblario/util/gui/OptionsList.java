/*
 * The list of choices for a SelectBox, built as a scroll frame on the box's camera. With one line
 * or fewer it acts as a drop-down: it opens and closes with the focus of the scroll bar and its
 * buttons, sizes itself to at most 11 rows, and places itself below or above the box. With more
 * lines it is sized to exactly that many rows. Mouse events from the inner frame turn a y position
 * into a row, which is then highlighted or selected.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameMouseEvent;

class OptionsList extends ScrollFrame 
		implements WTFrameFocusListener {

	private SelectBox m_oSelectBox;
	Selector m_oSelector;

	OptionsList(SelectBox oSelectBox) {
		super(oSelectBox.m_oCamera, 0, 0, 0, 0);
		setBorder(1, Color.black);
		setInnerColor(Color.white);
		setNotifyMouseEvent(false);
		// Row events come from the inner frame that holds the rows, not from the outer frame.
		super.m_oInnerFrame.  setMouseListener ( this );
		setVisible(false);
		m_oSelectBox = oSelectBox;
		
		// Focus changes on the bar and on each of its arrow buttons call onFocusFrame.
		m_oBars[0].   setNotifyFocus ( true );
		m_oBars[0]. setFocusListener(this);
		for(int i = 0; i < m_oBars[0].  m_oScrollButtons.length; i ++) {
			m_oBars[0].  m_oScrollButtons[i].   setNotifyFocus ( true );
			m_oBars[0].  m_oScrollButtons[i]. setFocusListener(this);			
		}
		m_oSelector = new Selector(this);
	}
	
	public void onFocusFrame(WTFrame oFrame, boolean bFocus) {
		// Only drop-down lists follow focus; a multi-line list is left as it is.
		if(m_oSelectBox.m_iNumberOfLines <= 1)
			setVisible(bFocus);
		}
		
		public void setVisible(boolean bVisible) {
			super.setVisible(bVisible);
			if(bVisible) {
				if(m_oSelectBox.m_iNumberOfLines > 1) {
					m_oSelector.setHighlight(null, false);
					Dimension oDim = super.m_oInnerFrame.getContentDimensions();
					// For a multi-line list, 5 lines give a height of 5 rows plus 2; the inner
					// width loses 16 for the scroll bar only when there are more values than
					// lines.
					Dimension oDim2 = new Dimension(m_oSelectBox.m_iMaxBoxWidth > 0 ? 
							m_oSelectBox.m_iMaxBoxWidth : m_oSelectBox.m_oBounds.width - 4, m_oSelectBox.m_iNumberOfLines * SelectBox.ROW_HEIGHT + 2);
					super.m_oInnerFrame.setSize(oDim2.width - (m_oSelectBox.m_oValues.size() > m_oSelectBox.m_iNumberOfLines ? 16 : 0), oDim.height + 3);
					setSize(oDim2.width, oDim2.height, true);
					if(m_oSelectBox.m_iSelectedIndex > -1)
						m_oSelector.setHighlight(m_oSelectBox.getOption(m_oSelectBox.m_iSelectedIndex), true);
				} else {
					final int NUM_TO_SHOW = 11;
					// A drop-down is at most 11 rows plus 2 high; for example, 30 options give 11
					// rows and leave a 16-pixel gap for the bar.
					setSize(m_oSelectBox.m_iMaxBoxWidth > 0 ? m_oSelectBox.m_iMaxBoxWidth : m_oSelectBox.m_oBounds.width, (Math.min(NUM_TO_SHOW, m_oSelectBox.size()) * SelectBox.ROW_HEIGHT) + 2);
					super.fitWindowContents();
					super.m_oInnerFrame.setSize(super.m_oBounds.width - (m_oSelectBox.size() > NUM_TO_SHOW ? 16 : 0), super.m_oInnerFrame.m_oBounds.height + 2);
					if(m_oSelectBox.m_iSelectedIndex > -1)
						m_oSelector.setHighlight(m_oSelectBox.getOption(m_oSelectBox.m_iSelectedIndex), true);
					// open below the box if it fits on screen, otherwise above it
					Point oPos = m_oSelectBox.getAbsolutePosition();
					// Opens below the box if its bottom stays within the window height, and
					// otherwise above the box.
					setAbsolutePosition(oPos.x, oPos.y + m_oSelectBox.m_oBounds.height + this.m_oBounds.height < m_oWT.getHeight() ? oPos.y + m_oSelectBox.m_oBounds.height : oPos.y - this.m_oBounds.height);
					toFront();
				}
			}
		}

		public void onMouseEvent(WTFrame oFrame, WTFrameMouseEvent oEvent) {
			switch(oEvent.type) {
				case 2: {
					if(m_oSelectBox.m_iNumberOfLines <= 1)
						m_oSelector.setHighlight(m_oSelectBox.getOption((oEvent.localY - 1) / SelectBox.ROW_HEIGHT), true);
				}
				break;
				case 4: {
					if(m_oSelectBox.m_iNumberOfLines <= 1)
						m_oSelector.setHighlight(null, false);
				}
				break;
				case 6: {
					// Selecting closes a drop-down, or keeps a multi-line list open with the new
					// row highlighted.
					m_oSelectBox.setSelectedIndex((oEvent.localY - 1) / SelectBox.ROW_HEIGHT);
					if(m_oSelectBox.m_iNumberOfLines <= 1)
						setVisible(false);
					else
						m_oSelector.setHighlight(m_oSelectBox.getOption(m_oSelectBox.getSelectedIndex()), true);
				}
				break;
			}
		}
	}
