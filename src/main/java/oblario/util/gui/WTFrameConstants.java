/*
 * Holds shared integer constants for frame layout sizes, docking roles, frame draw states, mouse
 * handles, resize edges, button states and alignment. SelectBox and TextInput pass STATE_DOWN to
 * setState, while Text is created with STATE_INVISIBLE and checks STATE_COLOR to choose its
 * background.
 */
package oblario.util.gui;

/////////////////////////////////////////////////////////////////////////
//
// WTFrameConstants
//
/////////////////////////////////////////////////////////////////////////
/**
*  Defined constants for the WTFrame objects. 
*/
public interface WTFrameConstants
{
   public static final int MARGIN                = 10;
   public static final int PADDING               = 3;
   public static final int BG_COLOR              = 191;
   public static final int RESIZER_SIZE          = 13;
   public static final int TITLEBAR_HEIGHT       = 18;
   public static final int STATUSBAR_HEIGHT      = 18;
   public static final int BORDER_WIDTH          = 4;
   public static final int BUTTON_SIZE           = 16;

   public static final int DOCK_NONE             = 0;
   public static final int DOCK_DOCKER           = 1;
   public static final int DOCK_DOCKEE           = 2;

   /**
    * Draw states are sequential values from 0 to 10, not distinct bits, so OR-ing two of them
    * gives an ambiguous value.
    */
   public static final int STATE_PLAIN           = 0;
   public static final int STATE_UP              = 1;
   public static final int STATE_DOWN            = 2;
   public static final int STATE_DOWNSOFT        = 3;
   public static final int STATE_OVER            = 4;
   public static final int STATE_INVISIBLE       = 5;
   public static final int STATE_INNERWINDOW     = 6;
   public static final int STATE_USER            = 7;
   public static final int STATE_COLOR           = 8;
   public static final int STATE_BACKGROUND      = 9;
   public static final int STATE_BORDER          = 10;

   public static final int HANDLE_NONE           = 0;
   public static final int HANDLE_MOVE           = 1;
   public static final int HANDLE_RESIZE         = 2;
   
   /**
    * Resize edges are distinct bits and can be combined; RESIZE_RIGHT | RESIZE_DOWN is 3, meaning
    * both edges.
    */
   public static final int RESIZE_NONE           = 0;
   public static final int RESIZE_RIGHT          = 1;
   public static final int RESIZE_DOWN           = 2;
   public static final int RESIZE_LEFT           = 4;
   public static final int RESIZE_UP             = 8;
   
   /**
    * BUTTONSTATE_STATES equals the number of states listed before it, 0 through 3.
    */
   public static final int BUTTONSTATE_NORMAL    = 0;
   public static final int BUTTONSTATE_OVER      = 1;
   public static final int BUTTONSTATE_DOWN      = 2;
   public static final int BUTTONSTATE_LOCKED    = 3;
   public static final int BUTTONSTATE_STATES    = 4;

   /**
    * Position flags are separate bits, e.g. POSITION_RIGHT | POSITION_BELOW is 0xA.
    */
   public static final int POSITION_LEFT         = 0x1;
   public static final int POSITION_RIGHT        = 0x2;
   public static final int POSITION_ABOVE        = 0x4;
   public static final int POSITION_BELOW        = 0x8;
   
   /**
    * Vertical alignments use bits 0x1 to 0x4 and horizontal ones use 0x8 to 0x40, so one of each
    * can be OR-ed together, e.g. VALIGN_MIDDLE | ALIGN_CENTER is 0x22; VALIGN_NONE is 0 and adds
    * nothing.
    */
   public static final int VALIGN_NONE           = 0x0;
   public static final int VALIGN_TOP            = 0x1;
   public static final int VALIGN_MIDDLE         = 0x2;
   public static final int VALIGN_BOTTOM         = 0x4;
   public static final int ALIGN_NONE            = 0x8;
   public static final int ALIGN_LEFT            = 0x10;
   public static final int ALIGN_CENTER          = 0x20;
   public static final int ALIGN_RIGHT           = 0x40;
}
