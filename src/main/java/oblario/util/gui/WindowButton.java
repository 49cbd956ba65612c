/*
 * Makes a push-button frame that shows a single centred Text child holding its label or bitmap.
 * Mouse events switch the frame between up and down states and shift the child by one pixel while
 * it is down. Whenever the child loads or its text is set, the button grows to fit the child plus
 * a 2-pixel margin, but it never shrinks.
 */
package oblario.util.gui;

import java.awt.Rectangle;

import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;

public class WindowButton extends WTFrame
    implements WTFrameLoadListener
{

    public String getText()
    {
        return m_oImage.getText();
    }

    public Text getTextObject()
    {
        return m_oImage;
    }

    private Text m_oImage;

    public WindowButton(WTCamera camera, int x, int y, int width, int height)
    {
        this(camera, new Rectangle(x, y, width, height));
    }

    public WindowButton(WTFrame parent, int x, int y, int width, int height)
    {
        this(parent, new Rectangle(x, y, width, height));
    }

    /**
     * Takes the parent as Object so that either a camera or a frame can be passed; both public
     * constructors wrap their coordinates in a Rectangle and end up here.
     */
    WindowButton(Object parent, Rectangle rect)
    {
        super(parent, rect.x, rect.y, rect.width, rect.height, STATE_UP, HANDLE_NONE);
        m_oImage = new Text(this, "");
        m_oImage.setNotifyMouseEvent(false);
        m_oImage.setAlign(VALIGN_MIDDLE | ALIGN_CENTER, 0, 0);
        // Registering the button as a load listener sends the child's load events to onLoadFrame,
        // which resizes the button.
        m_oImage.addLoadListener(this);
    }

    public void setBitmap(WTBitmap bitmap)
    {
        m_oImage.setBitmap(bitmap);
    }

    public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event)
    {
        switch(event.type)
        {
        default:
            break;

        // Types 4 and 7 restore the up state and recentre the child, type 6 presses the button and
        // moves the child 1 pixel right and down, and any other type is ignored.
        case 4:
        case 7:
            setState(STATE_UP);
            m_oImage.setAlign(VALIGN_MIDDLE | ALIGN_CENTER, 0, 0);
            break;

        case 6:
            setState(STATE_DOWN);
            m_oImage.setAlign(VALIGN_MIDDLE | ALIGN_CENTER, 1, 1);
            break;
        }
    }

    public void setText(String text)
    {
        m_oImage.setText(text);
        // Calling this directly fits the size to the new text within this call.
        onLoadFrame(m_oImage);
    }

    public void onLoadFrame(WTFrame frame)
    {
        // Each side can only grow: a 20 by 10 button with a 30 by 8 child becomes 32 by 10.
        setSize(Math.max(super.m_oBounds.width, frame.m_oBounds.width + 2), Math.max(super.m_oBounds.height, frame.m_oBounds.height + 2), true);
    }
}
