package oblario.util.gui;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.webdriver.WTCamera;

/**
 * A one-line box that drops down an OptionsList, or with setSize greater than 1 a list that always
 * shows its options. m_oChoices holds the drawn Text for each option and m_oValues its untruncated
 * string, kept index for index.
 */
public class SelectBox extends MasterFrame
{
   public static final int BOX_HEIGHT = 22;
   public static final int ROW_HEIGHT = 16;
   
    /**
    *  The listeners that are listening to this selectbox
    */
    Vector m_oListeners             = new Vector();
    
    /**
    *   The number of lines that the selectbox is only allowed to show at a time (only relevant for lists)
    */
    int m_iNumberOfLines            = 1;
        
    /**
    *  The index of the currently selected option 
    */
    int m_iSelectedIndex            = -1;   
    
    /**
    *   The maximum the width of the select box can get.
    */
    int m_iMaxBoxWidth              = -1;

    /**
    *  All the choices that can be rendered
    */
    Vector m_oChoices               = new Vector();
    
    /**
    *  All the the values for those choices
    */
    Vector m_oValues                = new Vector();
    
    /**
    *   The list of options presented to the user when the select box is explicitly clicked
    */
    private OptionsList m_oOptionsList;

    /**
    *   The text that is drawn to the screen
    */
    private Text m_oCurrentOption;
    
   // //////////////////////////////////////////////////////////////////////
   //
   // --------  S E L E C T     B O X    M E T H O D S  ------------
   //
   // //////////////////////////////////////////////////////////////////////
   
   /**
   *  Adds the specified SelectBoxListener to this SelectBox.
   *
   */     
   public void addBoxListener(SelectBoxListener listener)
   {
     m_oListeners.addElement(listener);
   }
   
   public void setMaxBoxWidth(int maxBoxWidth)
   {
      m_iMaxBoxWidth = maxBoxWidth;
      
      // If the select box is a list, we need to resize the whole thing
      if(m_iNumberOfLines > 1)
      {
         // Showing the list again makes it refit to the new width before the window is fitted
         // around it.
         m_oOptionsList.setVisible(true);
         this.fitWindowContents();
      }
   }
   
   public SelectBox(WTCamera camera, int x, int y)
   {
      this(camera, new Point(x, y));
   }

   public SelectBox(WTFrame parent, int x, int y)
   {
      this(parent, new Point(x, y));
   }

   /**
    * Starts 50 wide. addOption widens the box to fit its options, and the box stays hidden until
    * an option is selected.
    */
   private SelectBox(Object parent, Point location)
   {
      super(parent, location.x, location.y, 50, BOX_HEIGHT);
        
      // Set up the text area
      super.setState(WTFrameConstants.STATE_DOWN);
      super.setInnerPadding(2, 2);
      super.innerFrame.setColor(Color.white);
   
       // The inner frame and the current-option text ignore mouse events, so a press on the box
       // reaches onMouseEvent on this frame.
       super.innerFrame.setNotifyMouseEvent(false);
      
      // Set up this component's components
      m_oCurrentOption = new Text(this, null);
      m_oCurrentOption.setNotifyMouseEvent(false);
      m_oCurrentOption.setPosition(2, 4);
      
      // Constructed once here and never replaced, so every method may use m_oOptionsList without a
      // null check.
      m_oOptionsList = new OptionsList(this);

      this.setVisible(false);
      this.setNotifyFocus(true);
   }
   
   /**
    * After destroy, the option and listener methods fail with a NullPointerException, because
    * these vectors are gone.
    */
   protected void onDestroy()
   {
        m_oChoices             = null;
        m_oValues              = null;
        m_oListeners           = null;
   }
   
   /**
    * Each removal re-selects index 0, so listeners are notified once for every option still left
    * after a removal.
    */
   public void removeAllOptions()
   {
      while(!m_oChoices.isEmpty())
         removeOptionAt(0);
   }
   
   public boolean contains(String optionValue)
   {
      return m_oValues.contains(optionValue);
   }
   
   boolean closedByFocusLoss = false;
   boolean reopenAfterFocusLoss = false;
   
   /**
   *  Hides the drop-down options list when the frame loses focus.
   *
   *	@param	obtained	whether or not the frame has obtained focus
   */
   public void onFocus(boolean obtained)
   {
      if(m_iNumberOfLines > 1) 
         return;
         
      // The flag records that losing focus closed the list, so the next mouse press on an option
      // can handle it.
      if(!obtained && m_oOptionsList.m_bVisible) 
      {
         closedByFocusLoss = true;
         m_oOptionsList.setVisible(false);
      }
      
   }
   
   Text getOption(int index)
   {
      return (Text)m_oChoices.elementAt(index);
   }
   
   public int indexOf(String value)
   {
      return m_oValues.indexOf(value);
   }
   
   public int size()
   {
      return m_oChoices.size();
   }

   /**
   *  Returns the value of the currently selected option.
   *
   */      
   public String getSelectedValue()
   {
      // Throws when nothing is selected (index -1), for example while the box has no options.
      return (String)m_oValues.elementAt(m_iSelectedIndex);
   }
  
   /**
   *  Sets the selected item based on the specified index.
   *
   */      
   public void setSelectedIndex(int index)
   {      
      // Clamps into range, so 7 becomes 2 with three options and -3 becomes 0. An empty box always
      // gets -1.
      index = (m_oChoices.isEmpty() ? -1 : Math.max(0, Math.min(m_oChoices.size() - 1, index)));
    
      // True if we've selected something different
      //
      boolean bChanged = index != m_iSelectedIndex;
      
      // True if we had a previous item selected
      //
      boolean bHasValue = m_iSelectedIndex != -1;
      
      m_iSelectedIndex = index;
      if(index == -1)
         m_oCurrentOption.setText("");
         
      else if(bChanged)
      {
         m_oCurrentOption.setText(((Text)m_oChoices.elementAt(index)).getText());
         this.setVisible(true);
      
         // The first selection made by addOption on an empty box raises no onItemChange. Only a
         // change away from an existing selection does.
         if(bHasValue)
         {
            for (int i = 0; i < m_oListeners.size(); i++)
               ((SelectBoxListener)m_oListeners.elementAt(i)).onItemChange(this);
         }
      }
   
      // In list mode, showing the list again keeps the options on screen after the selection
      // changes.
      if(m_iNumberOfLines > 1 && !m_oOptionsList.m_bVisible)
         m_oOptionsList.setVisible(true);
   }
   
   public int getSelectedIndex()
   {
      return m_iSelectedIndex;
   }

   /**
   *  Removes the first occurrence of the specified option.
   *
   */      
   public void removeOption(String option)
   {
       // An unknown value gives -1, which removeOptionAt ignores.
       removeOptionAt(m_oValues.indexOf(option));
   } 
    
   /**
   *   Sets the size of the selectbox (1 = combo, > 1 list)
   */
   public void setSize(int size)
   {
      // Going back to 1 after being a list undoes none of the list layout done below.
      m_iNumberOfLines = size;
      if(size > 1)
      {
         m_oOptionsList.setParent(this);
         m_oCurrentOption.setVisible(false);
         m_oOptionsList.setPosition(0,0);
         m_oOptionsList.setVisible(true);
         this.fitWindowContents();
         // Re-applies the current visibility now that the list is part of the window.
         setVisible(super.m_bVisible);
      }
   }
   
   /**
   *  Removes the specified SelectBoxListener from this SelectBox.
   *
   */   
   public void removeBoxListener(SelectBoxListener listener)
   {
       m_oListeners.removeElement(listener);
   }   

   /**
   *  Removes the option at the specified index.
   *
   */      
   public void removeOptionAt(int index)
   {
      if(index < 0 || index >= m_oValues.size())
          return;

      // Clears the highlight before the selected Text is destroyed, so the Selector keeps no
      // reference to a destroyed frame. The removed selection keeps no index, so selecting the
      // first option below counts as a change even when that option takes its index.
      if(index == m_iSelectedIndex)
      {
         m_oOptionsList.m_oSelector.setHighlight(null, false);
         m_iSelectedIndex = m_oValues.size();
      }
      // I need to remove the Text associated with this option as well
      WTFrame oFrame = (WTFrame)m_oChoices.elementAt(index);
      oFrame.destroy();
      m_oChoices.removeElementAt(index);
      m_oValues.removeElementAt(index);                

      
      // If I removed an option between the first and last, reset positions
      for(int i = 0; i < m_oChoices.size(); i++)
         ((WTFrame)m_oChoices.elementAt(i)).setPosition(2, 4 + i * ROW_HEIGHT);
         
      // Select the first remaining option, if there is any left
      setSelectedIndex(m_oChoices.isEmpty() ? -1 : 0);
   }
   
    /////////////////////////////////////////////////////////////////////////
    //
    // onMouseEvent
    //
    /////////////////////////////////////////////////////////////////////////
   /**
   *  Toggles the drop-down options list when the box is pressed.
   */
   public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event)
   {
      // 6 is the mouse-down event type
      if(event.type == 6 && m_iNumberOfLines <= 1)
      {
         // A press that arrives from a child frame and not from the box itself.
         if(frame != this)
         {
            this.notifyFocus(true);
            
            if(closedByFocusLoss)
            {
               closedByFocusLoss = false;
               if(reopenAfterFocusLoss == false)
                  m_oOptionsList.setVisible(true);
            }
         
         }
         //toggle it
         m_oOptionsList.setVisible(!m_oOptionsList.m_bVisible);
      }
   }      
    
   /**
   *  Returns the number of options in this SelectBox.
   *
   */
   public int getOptionCount()
   {
     return m_oValues.size();
   }         
    
   /**
   *  Adds the specified option to this SelectBox
   *
   */   
   public void addOption(String option)
   {
      m_oValues.addElement(option);
      // For example, a 60-pixel option in a 50-wide box gives 70. The box never shrinks below its
      // current width, and a positive m_iMaxBoxWidth replaces the font-based width.
      int nContentWidth = Math.max(m_iMaxBoxWidth > 0 ? m_iMaxBoxWidth : getFontWidth(option) + 10, m_oBounds.width);
      
      // Shorten overly wide options and end them with "..."
      if(getFontWidth(option) > nContentWidth + 6)
      {         
         while(option.length() > 0)
         {
            if(getFontWidth(option + "...") <= nContentWidth + 6)
               break; 
            
            option = option.substring(0, option.length() - 1);
         }
         option += "...";
      }
      Text oText = new Text(m_oOptionsList, option);
      oText.setNotifyMouseEvent(false);
      oText.setPosition(2, 4 + 16 * m_oChoices.size());
      m_oChoices.addElement(oText);
      
      // The width applies to every option, so one long option widens the whole box.
      super.setSize(nContentWidth, m_oBounds.height, true);
      
      // If nothing is selected yet, select the option just added.
      if(m_iSelectedIndex == -1)
         setSelectedIndex(m_oChoices.size() - 1);
      
      // A list has to be refitted now that it holds another option.
      if(m_iNumberOfLines > 1)
         m_oOptionsList.setVisible(true);
   }            
}
