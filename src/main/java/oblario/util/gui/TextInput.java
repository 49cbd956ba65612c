/*
 * Provides a single-line input field that keeps its value in m_oValue, shows it through a Text
 * child and a one-pixel caret frame, and accepts only digits typed at the caret. Key, focus and
 * mouse events arrive through the inner frame, which reports them here; key-down edits the value
 * via updateText, and each render tick blinks the caret and repeats a held key. Every edit ends in
 * setText, which re-renders the Text and repositions the caret, scrolling the text so the caret
 * stays inside the inner frame.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.event.KeyEvent;

import oblario.util.Util;
import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTEvent;

public class TextInput extends MasterFrame
   implements WTFrameKeyListener, WTFrameFocusListener
{
   /**
    * Key code held down for auto-repeat, or -1 when none.
    */
   private int m_iPressedKey = -1;
   private int m_iCursorIndex = 0;
   /**
    * RUN_TIME of the last caret blink toggle and of the last key-down; onRenderEvent compares both
    * against 500.
    */
   private long m_lLastBlinkTime = 0;
   private long m_lLastKeyPressTime = 0;
   
   private String m_oValue = "";
   
   private WTFrame m_oCaret;
   
   private Text m_oText;
   
   public void onKeyEvent(WTFrame source, WTEvent event)
   {
      int key = event.getKey();
          
      // An external key listener sees every event first, including shift and control, before those
      // are filtered out here.
      if( super.m_oKeyListener != null )
        super.m_oKeyListener.onKeyEvent(this, event);
        
      // Ignore shift and control
      if(key == KeyEvent.VK_SHIFT || key == KeyEvent.VK_CONTROL) return;
        
      int keyState = event.getKeyState();
      
      switch(keyState)
      {
         case 1: // key down
         {
            m_lLastKeyPressTime = WTFrame.RUN_TIME;
            m_iPressedKey = key;
            
            updateText(key);
         }
         break;
         
         case 0: // key up
         {
            // Only releasing the key being repeated stops the repeat; releasing an earlier key
            // leaves the newer one repeating.
            if(key == m_iPressedKey)
               m_iPressedKey = -1;
            
            switch(key)
            {
               case KeyEvent.VK_HOME: // home: move to beginning
               case KeyEvent.VK_END: // end: move to end
                  positionCursor(key == KeyEvent.VK_HOME ? 0 : m_oValue.length());
                 break;
            }
         }
         break;
      }
   }    

    public TextInput(WTCamera scene, int x, int y, int width)
    {
      this((Object)scene, x, y, width);
    }
    
    public TextInput(WTFrame parent, int x, int y, int width)
    {
      this((Object)parent, x, y, width);
    }
    
    private TextInput(Object parent, int x, int y, int width)
    {
      super(parent, x, y, width, SelectBox.BOX_HEIGHT);

      // Set up this component's padding and depress it
      super.setState(WTFrameConstants.STATE_DOWN);
      super.setInnerPadding(2, 2);
      super.innerFrame.setColor(Color.white);
    
    // The inner frame holds focus and receives input, and reports key, focus and mouse events to
    // this object.
    super.innerFrame.setNotifyFocus(true);
    super.innerFrame.setNotifyMouseEvent(true);

    super.innerFrame.setKeyListener(this);
    super.innerFrame.setFocusListener(this);
    super.innerFrame.setMouseListener(this);
    
    m_oText = new Text(this, null);
    
    m_oText.setPosition(1,4);
    m_oText.setNotifyMouseEvent(false);
    
    // The caret is a 1 by 16 black frame, hidden until the field gains focus.
    m_oCaret = new WTFrame(this, 2, 1, 1, 16);
    m_oCaret.setColor(Color.black);
    m_oCaret.setVisible(false);
    
    // Requests render notifications; onRenderEvent uses them for blinking and key repeat.
    this.setNotifyRender(true);
    }
    
   public void onFocusFrame(WTFrame source, boolean state)
   {
      m_lLastBlinkTime = WTFrame.RUN_TIME;
      m_oCaret.setVisible(state);
   }
   
   private void updateText(int keyCode)
   {
      // Any key resets the blink timer and shows the caret, so it stays solid while typing.
      m_lLastBlinkTime = WTFrame.RUN_TIME;
      m_oCaret.setVisible(true);      

      switch(keyCode)
      {
         // Arrow keys only move the caret and return before setText, so the value is left
         // unchanged.
         case KeyEvent.VK_LEFT: // left arrow
            positionCursor(m_iCursorIndex - 1);
            return;
            
         case KeyEvent.VK_RIGHT: // right arrow
            positionCursor(m_iCursorIndex + 1);
            return;
            
         case 46: // delete
         {
            if(m_iCursorIndex < m_oValue.length())
            {
               m_oValue =  (m_oValue.length() > 1 ? m_oValue.substring(0, m_iCursorIndex) + m_oValue.substring(m_iCursorIndex + 1) : "");
            }
         }
         break;
         
         case KeyEvent.VK_BACK_SPACE: // backspace
         {
            if(m_iCursorIndex > 0)
            {
               m_iCursorIndex--;
               
               m_oValue =  (m_oValue.length() > 1 ? m_oValue.substring(0, m_iCursorIndex) + m_oValue.substring(m_iCursorIndex + 1) : "");           
            }
         }
         break;
         
         default:
         {
            // A key with no character mapping yields "", which Integer.valueOf rejects, so it is
            // dropped just like any non-digit.
            String oKey = (Util.getKeyPressValue(keyCode, WTFrame.SHIFT_DOWN) == (char)0 ? "" : Util.getKeyPressValue(keyCode, WTFrame.SHIFT_DOWN) + "");
            System.out.println(oKey);
            // Only numeric input is accepted
            try
            {
               if(Integer.valueOf(oKey) != null)
               {
                  // Inserts the digit at the caret and moves the caret past it, e.g. "15" with the
                  // caret at 1 and key 2 gives "125" with the caret at 2.
                  m_oValue = (m_oValue.length() > 0 ? m_oValue.substring(0, m_iCursorIndex) + oKey + m_oValue.substring(m_iCursorIndex) : oKey);
                  m_iCursorIndex++;
               }
            }
            catch(NumberFormatException e)
            {
               return;
            }
         }
      }
      
      this.setText(m_oValue);
   }
   
   private void positionCursor(int position)
   {
      this.positionCursor(position, position);
   }
   
   private void positionCursor(int position, int nOffset)
   {
      // Clamps the cursor into 0..length, so arrow keys pressed past either end stop there.
      m_iCursorIndex = Math.max(0, Math.min(m_oValue.length(), nOffset));
      m_oCaret.setPosition(m_oText.getX() + getFontWidth(m_oValue.substring(0, m_iCursorIndex)) + 1, 1);
      m_oCaret.setVisible(super.innerFrame.hasFocus());
      // Scroll the text when the caret leaves the visible area
      int nCaretPos = m_oCaret.getX() + 1;
      if(nCaretPos <= 1 || nCaretPos >= super.innerFrame.getWidth())
      {
         // Example: an inner width of 100 and a caret at x 104 give nCaretPos 105, so the text
         // moves by 100 - 105 - 2 = -7 pixels and the caret is then recomputed from the moved
         // text.
         m_oText.moveBy(nCaretPos <= 1 ? -nCaretPos + 4 : super.innerFrame.getWidth() - nCaretPos - 2, 0);
         m_oCaret.setPosition(m_oText.getX() + getFontWidth(m_oValue.substring(0, m_iCursorIndex)) + 1, 1);
      }
   }
   
   public void onRenderEvent(WTEvent event)
   {         
      if(!super.innerFrame.hasFocus())
         return;

      // Toggles the caret every 500 ms of RUN_TIME while focused.
      if(WTFrame.RUN_TIME - m_lLastBlinkTime >= 500)
      {
         m_lLastBlinkTime = WTFrame.RUN_TIME;
         m_oCaret.setVisible(!m_oCaret.isVisible());
      }
         
      // Repeat a key that is held down
      if(m_iPressedKey > -1 && WTFrame.RUN_TIME - m_lLastKeyPressTime > 500)
      {
         // Once a key has been held for over 500 ms, it is applied again on every render tick,
         // since updateText does not reset m_lLastKeyPressTime.
         updateText(m_iPressedKey);
      }
   }
   
   public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event)
   {
      switch(event.type)
      {
         case 6: // mouse down
         {
            if(frame == super.innerFrame)
            {
               int nX = event.localX - m_oText.m_oBounds.x;
               String oText = m_oText.getText();
               
               
               // Defaults to the end; the loop then picks the first character whose preceding text
               // is at least as wide as the click offset.
               positionCursor(oText.length());
               for(int i = 0; i < oText.length(); i++)
               {
                  if(getFontWidth(oText.substring(0, i)) >= nX)
                  {
                     positionCursor(i);
                     return;
                  }
               }
            }
         }
      }
   }

   public String getText()
   {
      return m_oText.getText();
   }

   public void setText(String text)
   {
      m_oText.setText(m_oValue = text);
      // positionCursor clamps the existing cursor to the new value's length.
      positionCursor(m_iCursorIndex == -10 ? m_oValue.length() : m_iCursorIndex);   
   }
}
