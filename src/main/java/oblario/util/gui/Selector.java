/*
 * Draws the navy highlight bar that sits behind one Text row of an options list and outlines that
 * row with a dotted yellow border. setHighlight first removes the highlight from any Text it
 * marked before, so at most one Text is held and highlighted at a time; passing null or an
 * inactive flag leaves the bar hidden.
 */
package oblario.util.gui;

import java.awt.Color;

class Selector extends WTFrame
{
   private Text m_oSelectedText;
   
   Selector(WTFrame parent)
   {
      super(parent, 0, 0);
      super.setColor(new Color(0, 0, 127));  
      super.setVisible(false);
      super.setNotifyMouseEvent(false);
   }
   
   public void setHighlight(Text text, boolean active)
   {
      if(m_oSelectedText != null)
      {
         m_oSelectedText.selectText(false);
         m_oSelectedText = null;

      }
      active = text != null && active;
      if(text == null)
      {
         text = m_oSelectedText;
      }
      setVisible(active);
      
      if(text != null)
         text.selectText(active);
      
      if(active)
      {
         m_oSelectedText = text;
         setPosition(m_oSelectedText.m_oBounds.x - 1, m_oSelectedText.m_oBounds.y - 3);
         // Spans the parent's width less one pixel and one row height of 16, so the bar covers a
         // full row.
         setSize(m_oParent.m_oBounds.width - 1, SelectBox.ROW_HEIGHT);
         // The y loop steps by height minus one, so a 16-pixel bar visits only rows 0 and 15;
         // every second pixel along those edges is filled, then likewise down the left and right
         // columns.
         super.m_oBitmap.setDrawColor( 255, 255, 128 );
         
         // Dotted border along the top and bottom edges
         for(int y = 0; y < super.m_oBitmap.getHeight(); y = y + (super.m_oBitmap.getHeight() - 1))
            for(int x = 0; x < super.m_oBitmap.getWidth(); x = x + 2)
               super.m_oBitmap.drawFillRect(x, y, 1, 1);
               
         // Dotted border along the left and right edges
         for(int x = 0; x < super.m_oBitmap.getWidth(); x = x + (super.m_oBitmap.getWidth() - 1))
            for(int y = 0; y < super.m_oBitmap.getHeight(); y = y + 2)
               super.m_oBitmap.drawFillRect(x, y, 1, 1);
      }
   }
}
