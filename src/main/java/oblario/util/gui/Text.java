/*
 * Renders a string into its frame's bitmap. It wraps the string into lines at newlines and, when a
 * maximum line width is set, at spaces, and it draws an optional character-range highlight in navy
 * with white text. Every setter stores its value and then calls setText again, which rebuilds the
 * lines, resizes the frame to fit them and redraws the whole bitmap, so setText is the single
 * rendering path.
 */
package oblario.util.gui;

import java.awt.Color;
import java.util.Vector;

import oblario.webdriver.WTCamera;

public class Text extends WTFrame
{
   public static final int TEXT_HEIGHT = 11;
   public static final int TEXT_PADDING = 2;

   /**
    * -1 means no width limit, so lines then break only at newlines.
    */
   private int m_iMaxLineWidth = -1;
   /**
    * Character offsets counted over the drawn lines, which leave out the break characters; -1 in
    * both means no highlight, and both bounds are inclusive when drawing.
    */
   private int m_iStartHighlight = -1;
   private int m_iEndHighlight = -1;
   private boolean m_bIsLink = false;
   private String m_oText = "";
   
   private Color m_oBGColor;
   private Color m_oTextColor = Color.black;
   public void setText(String text)
   {
      setText(text, m_iMaxLineWidth);
   }
   
   private Vector m_oLines = new Vector();
   
   public void setText(String text, int maxLineWidth)
   {
      m_iMaxLineWidth = maxLineWidth;
      m_oText = (text == null ? "" : text);
      
      m_oLines.removeAllElements();
      
      // Text with neither a newline nor excess width stays a single line without being scanned.
      if(m_oText.indexOf("\n") != -1 || m_iMaxLineWidth > 0 && getFontWidth(m_oText) > m_iMaxLineWidth)
      {
         int i = -1;
         int nPrevious = 0;
         int nCurrentString = 0;
         
         while(i < m_oText.length())
         {
            // The next break candidate is the nearer of the next newline and the next space.
            i = (m_oText.indexOf("\n", i + 1) == -1 || m_oText.indexOf(" ", i + 1) != -1 && m_oText.indexOf(" ", i + 1) < m_oText.indexOf("\n", i + 1) ? m_oText.indexOf(" ", i + 1) : m_oText.indexOf("\n", i + 1));
            
            // With no further space or newline, the last character becomes the final break point,
            // so the loop ends after this pass and the rest is added after the loop.
            if(i == -1)
               i = m_oText.length() - 1;               
               
            // A line that is too wide before its newline is wrapped below first.
            if(m_oText.charAt(i) == '\n' && (m_iMaxLineWidth < 0 || getFontWidth(m_oText.substring(nCurrentString, i)) <= m_iMaxLineWidth))
            {
               m_oLines.addElement(m_oText.substring(nCurrentString, i));
               i++;
               nCurrentString = i;
            }
            else if(m_iMaxLineWidth > -1 && getFontWidth(m_oText.substring(nCurrentString, i)) > m_iMaxLineWidth)
            {
               // Breaks at the last space that still fit, if the line has one; a first word that is
               // too wide keeps a line of its own. The break position i is always skipped, so the
               // space or newline is not kept at the start of the next line.
               if(nPrevious > nCurrentString && getFontWidth(text.substring(nCurrentString, nPrevious)) < m_iMaxLineWidth)
                  i = nPrevious;
               
               m_oLines.addElement(m_oText.substring(nCurrentString, i));
               i++;             
               nCurrentString = i;            
            }
            nPrevious = i;
            if(i == m_oText.length() - 1)
               break;
         }
         
         // The text after the last break always becomes the final line, which is how the last word
         // is kept.
         m_oLines.addElement(m_oText.substring(nCurrentString));
      }
      else
         m_oLines.addElement(m_oText);
         
      int nMaxWidth = 0;
      for(int i = 0; i < m_oLines.size(); i++)
         nMaxWidth = Math.max(nMaxWidth, getFontWidth((String)m_oLines.elementAt(i)));
         
      // Example: three lines give a height of 3 * 11 + 2 * 2 = 37 pixels, and the width is that of
      // the widest line.
      setSize(nMaxWidth, (m_oLines.size() * TEXT_HEIGHT) + (m_oLines.size() - 1) * TEXT_PADDING, true);
      super.m_oBitmap.setTextFace("MS Sans Serif");
      super.m_oBitmap.setTextHeight(8);
      super.m_oBitmap.setTextBold(0);
      // nReadLen counts the characters of earlier lines, so highlight offsets are matched across
      // lines.
      int nReadLen = 0;
            
      for(int i = 0; i < m_oLines.size(); i++)
      {
         String oText = (String) m_oLines.elementAt(i);
         int nStart = -1;
         int nEnd = 0;
         
         for(int j = 0; j < oText.length(); j++)
         {
            // nStart and nEnd become the first highlighted column and one past the last in this
            // line; if none match, nStart stays -1 and the clamps below make the first two parts
            // empty, so the whole line is drawn as the third part.
            if(nReadLen + j >= m_iStartHighlight && nReadLen + j <= m_iEndHighlight)
            {
               nStart = (nStart == -1 ? j : nStart);
               nEnd = j + 1;
            }
         }
         // The line is drawn in three parts: before, inside and after the highlight
         int[][] nHighlight =          
                  {{0, Math.max(0, nStart)},
                  {Math.max(0, nStart), Math.max(0, nEnd)},
                  {Math.max(0, nEnd), oText.length()}};
         for(int j = 0; j < nHighlight.length; j++)
         {
            boolean bHighlight = j == 1;
            
            // Unhighlighted parts take the frame colour only in STATE_COLOR; in any other state
            // magenta is the background.
            Color oBGColor = (bHighlight ? new Color(0, 0, 127) : super.getState() == WTFrameConstants.STATE_COLOR ? super.m_oColor : Color.magenta);
            Color oTextColor = (bHighlight ? Color.white : (m_bIsLink ? Color.blue : m_oTextColor));            
            
            if(m_bIsLink)            
               super.m_oBitmap.setTextProperties( 0, 0, 1 );

            super.m_oBitmap.setTextBkColor(oBGColor.getRed(), oBGColor.getGreen(), oBGColor.getBlue());
            super.m_oBitmap.setTextColor(oTextColor.getRed(), oTextColor.getGreen(), oTextColor.getBlue());
            // Each part starts at the pixel width of the line's text before it; rows are 11 + 2
            // pixels apart and shifted up by 2.
            super.m_oBitmap.drawText((j > 0 ? getFontWidth(oText.substring(0, nHighlight[j - 1][1])) : 0), -2 + (TEXT_HEIGHT * i) + (TEXT_PADDING * i) , oText.substring(nHighlight[j][0], nHighlight[j][1]));            
         }
         nReadLen += oText.length();
      }   
      requestRedraw();
   }
   
   public String getText()
   {
      return m_oText;   
   }

   public void setMaxLineWidth(int maxLineWidth)
   {
      this.setText(m_oText, maxLineWidth);
   }
   
   public Text(WTCamera scene, String text)
   {
      this((Object)scene, text);
   }

   public Text(WTFrame parent, String text)
   {
      this((Object)parent, text);
   }
   
   private Text(Object parent, String text)
   {
      super(parent, 0, 0, TEXT_HEIGHT, TEXT_HEIGHT, WTFrameConstants.STATE_INVISIBLE, HANDLE_NONE);
      this.setText(text);   
   }
   
   public void setColor(Color color)
   {
      super.setColor(color);
 
      this.setText(m_oText);
   }
   
   public void setTextColor(Color textColor)
   {
      m_oTextColor = textColor;

      this.setText(m_oText);
   }
   
   public void setLink(boolean linkColor)
   {
      m_bIsLink = linkColor;
      
      this.setText(m_oText);
   }

   public void selectText(boolean state)
   {
      // true selects offsets 0 through length, which covers every character since both bounds are
      // inclusive; false sets both to -1.
      this.selectText((state ? 0 : -1), (state ? m_oText.length() : -1));
   }

   public void selectText(int start, int end)
   {
      m_iStartHighlight = start;
      // The end is clamped to the text length.
      m_iEndHighlight = Math.min(end, (m_oText == null ? 0 : m_oText.length()));
      
      this.setText(m_oText);
   }
}
