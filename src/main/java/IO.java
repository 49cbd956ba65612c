import java.awt.event.KeyEvent;

import oblario.util.gui.WTFrame;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTEventCallback;

public class IO 
implements WTEventCallback 
{
	boolean	alt_down;	
	private boolean mouseDown;
   Main pMain;
	
	public void switchFullScreen( boolean bFullScreen )
	{
		if( bFullScreen )
		{
            // try to switch to fullscreen, if it is not available go back to the viewport window !
			if(!pMain.GetScene().setResolution( 640, 480, 16))
			{
				pMain.m_options.m_fullscreen = false;
			}
			else
			{
				// fill view port settings
				pMain.GetCamera().setViewRect( 0,0, 640,480);
				// This second call replaces the full-screen rect set just above, so the view ends
				// up as a 280-pixel-high band starting at y=100.
				pMain.GetCamera().setViewRect( 0, 100, 640, 280);
				
				pMain.m_options.m_fullscreen = true;
			}
		}
		else
		{
			pMain.GetScene().outDebugString( "test" );
			pMain.GetScene().restoreResolution();
			// After restoring the resolution, the view rect is rebuilt from the scene's current
			// size, so it must follow restoreResolution.
			pMain.GetCamera().setViewRect( 0,0,pMain.GetScene().getWidth(),pMain.GetScene().getHeight());
			pMain.GetScene().focus();
			
			pMain.m_options.m_fullscreen = false;
		}
	}
	
	
	
	public void onExceptionEvent(WTEvent event){}

   // constructor
   public IO( Main theMainPtr )
   {
      pMain = theMainPtr;
   }
   
	public void onKeyboardEvent(WTEvent event)
	{
        // required: update WTUtil's internal input state.
        //
		WTFrame.processKeyboardEvent(event);

        // alternative key handling (polling)
        //
		int key = event.getKey();
		int keystat = event.getKeyState();

		// Only events with key state 0 are handled here; any other state is ignored.
		if( keystat == 0 )
		{
			switch( key )
			{

			case KeyEvent.VK_H:
				pMain.showHelp();
				return;

			case KeyEvent.VK_SPACE: // switch currently displayed texture
				// Cycles through the texture sets, wrapping to 0 after the last one; with 3 sets
				// the index goes 0, 1, 2, 0.
				pMain.m_currentTextureData ++;
				if( pMain.m_currentTextureData >= pMain.m_textureData.length)
					pMain.m_currentTextureData =0;
				pMain.SetCurrentTextureSet();
				// The menu message is refreshed only while the dialog is shown, so it reflects the
				// new texture set.
				if( pMain.m_dialog.isVisible())
					pMain.RefreshMenuMessage();
			}
		}


		
	}

    public void onRenderEvent(WTEvent event)
	{
	    try
		{
            // required: update WTUtil's internal input state.
            //
			WTFrame.processRenderEvent(event);
			
			// call render + update application
			//
			pMain.UpdateScene(event);
		}
		catch (Exception e)
		{
			// Exceptions from one frame are printed and swallowed, so rendering continues on the
			// next event.
			e.printStackTrace();		
		}
	}

    public void onMouseEvent(WTEvent event)
	{
        // required: update WTUtil's internal input state
        //
		WTFrame.processMouseEvent(event);

        // alternative mouse handling (polling)
        //
		int button = event.getButtonState();

		// Bit 2 of the button state triggers help; other buttons fall through with no effect.
		if( (button & 2) != 0 )// show help
		{
				pMain.showHelp();
				return;
		}

	}

}
