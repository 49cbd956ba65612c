/*
 * Runs an audio-driven 3D visualizer inside a host page. begin checks the 3D device, reads cookie
 * options through the page's JavaScript, and registers an IO object for keyboard, mouse and render
 * callbacks. Each render event reaches UpdateScene, which first waits for the settings file and
 * the bitmaps it checks to load, then builds the options dialog, the animated planes and the
 * film-static overlay. After that, every frame reads spectrum bins and tracks per-band beats to
 * tint the fog and background. It also picks an animation mode and launches free CAnimPlane
 * instances, which fly forward textured from the selected CFrameData. end saves the options back
 * to cookies and shuts the scene down.
 */
import java.applet.Applet;
import java.awt.Color;

import netscape.javascript.JSObject;

import oblario.util.gui.CheckboxFrame;
import oblario.util.gui.ImageButton;
import oblario.util.gui.SelectBox;
import oblario.util.gui.Text;
import oblario.util.gui.TextInput;
import oblario.util.gui.WTFrame;
import oblario.util.gui.event.SelectBoxListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTConstants;
import oblario.webdriver.WTContainer;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTGroup;
import oblario.webdriver.WTModel;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTStage;
import oblario.webdriver.WTVisualizer;
import oblario.webdriver.wt3dLib;

/**
 * Acts as its own listener: the dialog's checkboxes and buttons report through onMouseEvent, the
 * frame-set box through onItemChange, and the timing field through onKeyEvent, while scene
 * callbacks go to the IO object.
 */
public class Main extends Applet
	    implements WTFrameMouseListener, SelectBoxListener, WTConstants, WTFrameKeyListener
{	
	WT m_scene;
    private WTVisualizer m_vis;
    private WTStage m_stage;
    private WTStage m_borderStage;
    private WTCamera m_viewpoint;
    private WTCamera m_top;
    private WTCamera m_bottom;
    private boolean m_overName = false;
	int layerCount;

	String version = "2.07";
    int SPEC_BINS = 4; // number of spectrum bins requested from the visualizer
    float adata[]; // Array of sound breaklevels
    /**
     * Depth shared by the static overlay and the corner logo, 1.1 units from the camera placed at
     * z -25; STATIC_WIDTH and STATIC_HEIGHT bound where static pieces are scattered.
     */
    float STATIC_Z = -23.9f;
    float STATIC_WIDTH = 1.0f;
    float STATIC_HEIGHT = 1.0f;

    /**
     * JavaScript window of the host page, used for cookie calls, alerts and closing; it stays null
     * if getWindow throws in begin.
     */
    JSObject hostPage;
    int m_currentTextFrame;
    IO io;
    
    String desc = "A Techno journey into the heart of the universe. \"I created Bear-O-Matic to be just that - a look into our very structure. I found myself imagining what we all are, deep down inside, not just protons and electrons, but bears doing jumpingjacks -- like music.\"-Kestrel";
	CData m_data;
	CFrameData[] m_textureData;
	int m_currentTextureData;
	String audioPlayer = "winamp";
	String paramValue;
	int m_currentTextString;
	long m_nextTextStringChange;
    /**
     * Running-time value, in ms, after which auto-switch moves to the next frame set; it is reset
     * whenever a switch happens or Ok is pressed.
     */
    long nextFramesetChange;
    /**
     * Per-band peak and floor trackers. UpdateScene lets the peak decay and the floor rise each
     * frame, held back by the running average, so beat thresholds follow the music's current
     * loudness.
     */
    float maxLow_Beat;
    float minLow_Beat;
    float maxMed_Beat;
    float minMed_Beat;
    float maxHigh_Beat;
    float minHigh_Beat;
    /**
     * Running averages of the three bands, taken over the 30-slot history arrays.
     */
    float high_avg;
    float med_avg;
    float low_avg;
    
    Settings settings;
    long nextGarbageCollection;
    long m_nextTextUpdate;
    
    WTBitmap m_wtOverlayBitmap;
    
    long m_lastMouseMoveTime;
    WTModel m_staticModels[];
    WTGroup m_bearGroup;
    /**
     * Set when the page passes any low_fillrate parameter; it stretches the gap between plane
     * launches by half again.
     */
    boolean crappyComputer;
    /**
     * Becomes true on the first render event; end saves cookies only after that, so a start that
     * never rendered does not overwrite stored options.
     */
    boolean m_hasBegun;
    
    WTFrame m_dialog;
    CheckboxFrame m_staticCheck;
    CheckboxFrame m_fullscreenCheck;
    CheckboxFrame m_autoSwitchCheck;
    
    SelectBox m_selectFrameset;
    ImageButton m_ok;
    ImageButton m_cancel;
    ImageButton m_about;
    
    Text m_selectText;
    Text m_timingText;
    Text m_helpMessage;
    Text m_spaceMessage;
    Text m_hideMessage;
    Text m_ms;
    Text m_layerLabel;

    TextInput m_timing;
    TextInput m_layerCount;

    /**
     * Holds the user options and moves them to and from cookies through the page functions
     * GetCookie and SaveCookie; Main keeps a live copy and a backup for the dialog's Cancel.
     */
    class options
    {
        /**
         * Applies one cookie value by key. Null or the text undefined leaves the default in place,
         * booleans are true only for the exact text true, and unknown keys are ignored.
         */
        void set(String k, String v)
        {
            if (v != null)
            	if (!v.equals("undefined"))
            		
		        {
		            if (k.equals("static"))
		            {
		                m_staticenabled = v.equals("true");
		            }
		            
		            if (k.equals("autoswitch"))
		            {
		                m_autoswitch = v.equals("true");
		            }
		            
		            if (k.equals("switchtime"))
		            {
		                // Non-numeric text makes Integer.valueOf throw NumberFormatException,
		                // which leaves set and load, so keys read after this one keep their
		                // defaults; begin catches and prints it.
		                if (Integer.valueOf(v)!= null)
		                {
		                    m_autoswitchtime = Integer.valueOf(v).intValue();
		                }
		            }
		            
		            if (k.equals("frameset"))
		            {
	            		m_frameset = v;
		            }

		            if (k.equals("bearcount"))
		            {
		                m_planeCount = Integer.valueOf(v).intValue();
		            }
		            
		            
		        }
		    
        	}

        /**
         * Defaults used until a cookie overrides them. m_fullscreen is neither read from nor
         * written to cookies; UpdateScene sets it from the scene state.
         */
        boolean m_staticenabled = true;
        boolean m_fullscreen = false;
        boolean m_autoswitch = false;
        /**
         * Auto-switch period in milliseconds: 180000 is three minutes. The dialog shows and edits
         * it in seconds.
         */
        int m_autoswitchtime = 180000;
        int m_planeCount = 8; // the start pool
        String m_frameset;
        
        /**
         * Reads each option cookie through the page's GetCookie function and passes it to set. It
         * uses hostPage, so a null page makes the first call throw and all defaults stay.
         */
        void load()
        {
            set("static",(String)hostPage.call("GetCookie", new String[] {"static"}));
            set("autoswitch",(String)hostPage.call("GetCookie", new String[] {"autoswitch"}));
            set("switchtime",(String)hostPage.call("GetCookie", new String[] {"switchtime"}));
            set("frameset",(String)hostPage.call("GetCookie", new String[] {"frameset"}));
            set("bearcount",(String)hostPage.call("GetCookie", new String[] {"bearcount"}));
        }
        
        /**
         * Copies every cookie-backed option but not m_fullscreen, so Cancel restores dialog
         * choices without undoing a fullscreen switch.
         */
        void copy(options other)
        {
            m_staticenabled = other.m_staticenabled;
            m_autoswitch = other.m_autoswitch;
            m_autoswitchtime = other.m_autoswitchtime;
            m_frameset = other.m_frameset;
            m_planeCount = other.m_planeCount;
            
        }
        
        /**
         * Writes the options as cookies. The frameset value is the name of the frame set on
         * screen, not m_frameset, so it records whatever last changed m_currentTextureData; it
         * needs m_textureData to be built.
         */
        void save()
        {
            hostPage.call("SaveCookie", new String[] {"static",m_staticenabled?"true":"false"});            
            hostPage.call("SaveCookie", new String[] {"autoswitch",m_autoswitch?"true":"false"});
            hostPage.call("SaveCookie", new String[] {"switchtime","" + m_autoswitchtime});
            hostPage.call("SaveCookie", new String[] {"frameset",m_textureData[m_currentTextureData].getName()});
            hostPage.call("SaveCookie", new String[] {"bearcount",""+m_planeCount});

        }
    }
    
    /**
     * m_options is the live state read by the frame loop; m_backup is a snapshot taken each time
     * the dialog is refreshed, and Cancel restores it.
     */
    options m_options = new options();
    options m_backup = new options();
    
    /**
     * Draws the key help text in white on a 310 by 116 bitmap filled with magenta, one line every
     * 16 pixels from y 0 to 96. It then marks magenta as the color key so only the text shows.
     */
    public WTBitmap createHelpDrop()
    {
        WTBitmap help = m_scene.createBlankBitmap(310, 116);
        help.setColor(255, 0, 255);

        help.setTextBkColor(255, 0, 255);
        help.setTextColor(255, 255, 255);
        help.setTextFace("Verdana");
        help.setTextHeight(10);
        help.drawText(0, 0, "Bear-O-Matic " + version);
        help.drawText(0, 16, "  H - Show/hide this help menu");
        help.drawText(0, 32, "  F - Enter fullscreen");
        help.drawText(0, 48, "  ESC - Exit fullscreen (Don't use ALT+TAB)");
        help.drawText(0, 64, "  C - Show credits");
        help.drawText(0, 80, "  SPACE - Change graphics");
        help.drawText(0, 96, "  S - Enable/disable static");
        help.setColorKey(255, 0, 255);
        return help;
    }
    
    public void RefreshMenuMessage() { RefreshMenuMessage(true); }
    
    /**
     * Pushes the live options into the dialog controls and snapshots them into m_backup. Pass
     * false to leave the frame-set box as it is, which UpdateScene and the About button do when
     * only the fullscreen state changed. It needs the dialog and m_bearPlanes to be built.
     */
    public void RefreshMenuMessage(boolean updateSelection)
    {
        m_fullscreenCheck.getCheckbox().setChecked(m_options.m_fullscreen);
        m_staticCheck.getCheckbox().setChecked(m_options.m_staticenabled);
        m_autoSwitchCheck.getCheckbox().setChecked(m_options.m_autoswitch);
        if (updateSelection)
        m_selectFrameset.setSelectedIndex(m_selectFrameset.indexOf(m_textureData[m_currentTextureData].getName()));
        m_timing.setText(""+m_options.m_autoswitchtime / 1000);
        m_backup.copy(m_options);    

        // Shows the number of planes that exist now, which Ok can change, rather than the stored
        // option.
        m_layerCount.setText("" + m_bearPlanes.length);

    }
    
    public WTVisualizer GetVis()
    {
        return m_vis;
    }

    /**
     * Reparses the timing field on each key event and turns seconds into milliseconds; unparsable
     * text leaves the previous value. Anything above 3600000 ms (one hour) or negative becomes one
     * hour and the field is rewritten, so typing 5000 gives 5000000, which is clamped and shown as
     * 3600.
     */
    public void onKeyEvent(WTFrame frame, WTEvent e)
    {
        if (frame == m_timing)
        {
            try
            {
                int i = Integer.valueOf(m_timing.getText()).intValue();
                m_options.m_autoswitchtime = i * 1000;
            } catch (java.lang.Exception l) {}
            if (m_options.m_autoswitchtime > 3600000 || m_options.m_autoswitchtime < 0)
            {
                m_options.m_autoswitchtime = 3600000;
                m_timing.setText(""+m_options.m_autoswitchtime / 1000);
            }
        }
    }
    
	/**
	 * Entry point called with the host's 3D window. It binds the page, creates the scene, rejects
	 * unusable devices, loads options, creates the stage, camera and visualizer, hooks IO to the
	 * scene events and starts the asynchronous loads. Any exception is printed and the method
	 * returns with the remaining setup not done.
	 */
	public void begin(Object parent3DWindow) 
    {
    	// This lets users know program was loaded 
		System.out.println("Bear-O-Matic " + version);
		
        try
        {
            hostPage = JSObject.getWindow(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        try
        {
            crappyComputer = false;
            // Only presence matters: any value, even an empty one, marks a low fill-rate machine.
            if ((getParameter("low_fillrate")) != null)
            {
                crappyComputer = true;
            }
            m_scene = wt3dLib.getWT(parent3DWindow);
            m_hasBegun = false;
    
            // Each fatal check reports through error, which alerts and asks the page to close, and
            // returns before any stage or listener exists; the 24 and 32 bit case only warns.
            if (m_scene.getInitStatus(0))
            {
                error("Directx 3.0 or higher required.  Quitting...");
                return;
            }
            if (m_scene.getInitStatus(2))
            {
                error("No 3d hardware detected. Quitting...");
                return;
            }
            if (m_scene.getInitStatus(1))
            {
                error("Running in unsupported color depth. Please change your desktop to 16 bit color and try again. Quitting...");
                return;
            }
            if ((m_scene.getInitStatus(8)) || m_scene.getInitStatus(7))
            {
                alert("Running in 32 or 24 bit color depth.  If you have preformance or compatibility problems try changing your desktop to 16-bit color");
            }
            
            try
            {
                // Cookie reading has its own try, so a page without the cookie functions still
                // runs with default options.
                m_options.load();
            }
            catch (Exception ez)
            {
            	ez.printStackTrace();
            }
            io = new IO(this);
            // The arrays the frame loop fills must exist before the first render event: adata gets
            // one slot per bin, and each band history holds 30 frames for the running averages.
            adata = new float[SPEC_BINS];
            low_values = new float[30];
            med_values = new float[30];
            high_values = new float[30];

    
            // Fog spans distance 0 to 24, so the planes fade as they recede; its color is reset
            // every frame from the beat colors.
            m_stage = m_scene.createStage();
            m_stage.setFogEnabled(true);
            m_stage.setFogDensity(1.0F);
            m_stage.setFogEndDistance(24F);
            m_stage.setFogStartDistance(0.0F);
            
            m_viewpoint = m_stage.createCamera();
            // The camera sits at z -25 with a view rect covering the whole scene; planes start at
            // z -24 and move toward z 0.
            m_viewpoint.setPosition(0.0F, 0.0F, -25F);
            m_viewpoint.setViewRect(0, 0, m_scene.getWidth(), m_scene.getHeight());
                    
            paramValue = (getParameter("AudioPlayer"));
            if (paramValue != null)
            {
                audioPlayer = paramValue;
            }

		    // The player name is appended after setup reads it, so the version drawn by
		    // createHelpDrop includes it.
		    version += " - "+audioPlayer;

    
            // Requests SPEC_BINS spectrum bins from the named audio player; UpdateScene reads bins
            // 0, 1 and 2 as the low, mid and high bands.
            m_vis = m_scene.createAudioVisualizer("audio", audioPlayer, SPEC_BINS, 0);
            // Keyboard, mouse and render events all go to the IO object built with this applet.
            m_scene.setOnKeyboardEvent(io);
            m_scene.setNotifyKeyboardEvent(true);
            m_scene.setOnMouseEvent(io);
            m_scene.setNotifyMouseEvent(1);
            m_scene.setOnRenderEvent(io);
            m_scene.setNotifyRenderEvent(true);
            // Starts loading the static-effect bitmaps and reading vis.ini; both finish later, and
            // UpdateScene polls for them.
            m_data = new CData();
            m_data.Load();
            settings = new Settings(m_scene, "vis.ini");
            
            m_currentTextureData = 0;
            m_scene.start();
            // Floors start at 1275 and peaks at 0, so the first frame's levels set both.
            minLow_Beat = 1275F;
            maxLow_Beat = 0.0F;
            minMed_Beat = 1275F;
            maxMed_Beat = 0.0F;
            minHigh_Beat = 1275F;
            maxHigh_Beat = 0.0F;
            m_iRedColor = 0;
            m_iGreenColor = 0;
            m_iBlueColor = 0;
            med_beat_total = 0.0F;
            high_beat_total = 0.0F;
            low_beat_total = 0.0F;
            // Starts in mode 3, the mode chosen for quiet input.
            current_anim = 3;
            m_nextBeatCount = 0L;
            m_bHighBeatOn = true;
            m_bLowBeatOn = true;
            m_bMedBeatOn = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public WT GetScene()
    {
        return m_scene;
    }

    /**
     * Rerandomizes the film-static pieces once per frame. Of the 10 containers, 0 to 3 are long
     * vertical lines that drift sideways, 4 to 7 are dots placed at random, and 8 and 9 take a
     * random textured model each frame. Every container is shown with even odds.
     */
    public void updateStatic()
    {
        for (int i = 0; i < staticContainers.length; i++)
        {
            if (i < staticContainers.length / 2 - 1)
            {
                // Random walk of at most 0.01 per frame, clamped to plus or minus STATIC_WIDTH,
                // with a random horizontal scale of 0.5 to 1.
                staticPos[i] += (float)Math.random() * 0.02F - 0.01F;
                if (staticPos[i] < -STATIC_WIDTH)
                {
                     staticPos[i] = -STATIC_WIDTH;
                }
                if (staticPos[i] > STATIC_WIDTH)
                {
                     staticPos[i] = STATIC_WIDTH;
                }
                staticContainers[i].setAbsoluteScale((float)(Math.random() / 2D + 0.5D), 1.0F, 1.0F);
                staticContainers[i].setPosition(staticPos[i], 0.0F, STATIC_Z);
            }
            else
            {
                if (i < staticContainers.length - 2)
                {
                    staticContainers[i].setPosition((float)(Math.random() * STATIC_WIDTH - STATIC_WIDTH / 2F), (float)(Math.random() * STATIC_HEIGHT - STATIC_HEIGHT / 2F), STATIC_Z);
                    staticContainers[i].setAbsoluteScale((float)(Math.random() + 0.5D), (float)(Math.random() + 0.5D), 1.0F);
                    staticContainers[i].setAbsoluteOrientation(0.0F, 0.0F, 1.0F, (float)(Math.random() * 360D));
                }
                else
                {
                    staticContainers[i].setPosition((float)(Math.random() * STATIC_WIDTH - STATIC_WIDTH / 2F), (float)(Math.random() * STATIC_HEIGHT - STATIC_HEIGHT / 2F), STATIC_Z);
                    staticContainers[i].setAbsoluteScale((float)(Math.random() + 0.5D), (float)(Math.random() + 0.5D), 1.0F);
                    // The index (int)(random * 4 + 1) is 1 to 4, so these two pick among the dot,
                    // the circle and the first two squiggle models.
                    staticContainers[i].attach(m_staticModels[(int)(Math.random() * 4D + 1.0D)]);
                    staticContainers[i].setAbsoluteOrientation(0.0F, 0.0F, 1.0F, (float)(Math.random() * 360D));
                }
            }
            staticContainers[i].setVisible(Math.random() > 0.5D);
            // Counts container iterations, ten per frame, not frames. The popcorn plane appears
            // when the count equals nextPopcornFrame and hides two counts later; then a new target
            // of 500 to 2499 is drawn and the count restarts. Both start at zero, so the first
            // pass only hides the plane and draws a target.
            popcornFrame++;
            if (popcornFrame == nextPopcornFrame)
            {
                m_buyPopcorn.setPosition((float)(Math.random() * 0.1F - 0.05F), (float)(Math.random() * 0.1F - 0.05F), STATIC_Z);
                m_buyPopcorn.setVisible(true);
            }
            if (popcornFrame > nextPopcornFrame + 1L)
            {
                m_buyPopcorn.setVisible(false);
                nextPopcornFrame = (long)(Math.random() * 2000D + 500D);
                popcornFrame = 0L;
            }
        }
    }

    public String toString()
    {
        return desc;
    }

    /**
     * Saves options only if a frame has run, then clears IO's back reference, shuts the scene down
     * and drops it. Saving and shutdown sit in separate tries, so a failed save still shuts down.
     */
    public void end()
    {
        try
        {
            if (m_hasBegun)
            {
                m_options.save();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (io != null)
                io.pMain = null;
            m_scene.shutdown();
            m_scene = null;        	
    		
        }		        
		
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    
    }

    /**
     * Shows the dialog if it exists. Controls and the Cancel snapshot are refreshed only when it
     * was hidden, so reopening an open dialog keeps edits in progress.
     */
    public void ShowMenuMessage()
    {
        if (m_dialog != null)
        {
            if (!m_dialog.isVisible())
            {
                RefreshMenuMessage();
            }
            m_dialog.setVisible(true);
        }
    }

    public boolean isFullscreen()
    {
        return m_options.m_fullscreen;
    }

    public WTCamera GetCamera()
    {
        return m_viewpoint;
    }

    /**
     * Per-frame driver called for each render event. It first waits for vis.ini and lists its
     * frame sets, then waits for all bitmaps and the dialog, then builds the planes and static
     * once. After that, each frame places the dialog, updates the static, analyzes the spectrum,
     * recolors fog and background, picks a mode every 300 ms, launches planes and handles
     * auto-switch. Exceptions are printed and the rest of that frame is skipped.
     */
    public void UpdateScene(WTEvent e)
    {
        m_hasBegun = true;
        m_elapsedTime = e.getInterval();
        // Intervals over 200 ms or below zero are treated as 30 ms, so one long gap cannot push
        // every timer and fade forward at once.
        if (m_elapsedTime > 200L || m_elapsedTime < 0L)
        {
            m_elapsedTime = 30L;
        }
        m_current_running_time += m_elapsedTime;
        // The fullscreen option mirrors scene init status 5, polled each frame. On a change the
        // dialog controls are redrawn, and leaving fullscreen resets the camera view to the scene
        // size.
        boolean fs = m_scene.getInitStatus(5);
        if (m_options.m_fullscreen != fs)
        {
            m_options.m_fullscreen = fs;
            // Before loading ends there is no dialog to update; the load refreshes it.
            if (m_bLoaded && m_dialog.isVisible())
            {
                ShowMenuMessage();
            }
            if (m_bLoaded)
                RefreshMenuMessage(false);
            if (!m_options.m_fullscreen)
            {
                m_viewpoint.setViewRect(0, 0, m_scene.getWidth(), m_scene.getHeight());
            }
        }
        try
        {
            // initialize the framesets in the settings
            if (!m_settingsHandled)
            {
                if (settings.isLoaded())
                {
                    // Counts keys frameset0, frameset1 and so on until GetSetting answers Invalid
                    // Key, so the list must be numbered from 0 without gaps; a gap ends the list
                    // there.
                    int m = 0;
                    while (!settings.GetSetting("frameset" + m).equals("Invalid Key"))
                        m++;
                    
                    m_textureData = new CFrameData[m];
                    for (int i = 0; i < m; i++)
                    {
                        // Each value is a folder path. Constructing CFrameData starts that set's
                        // eight bitmap loads, and the path also serves as the set's name.
                        m_textureData[i] = new CFrameData(settings.GetSetting("frameset" + i));
                        // The frame set saved in the cookies is shown first.
                        if (m_textureData[i].getName().equals(m_options.m_frameset))
                            m_currentTextureData = i;
                    }
                    
                    // The menu is built here, before the bitmaps finish, because the load check
                    // below also waits for the dialog to load; returning lets the next frame start
                    // that check.
                    CreateMenu();
                    m_settingsHandled = true;
                    return;
                }
                else
                {
                    return;
                }
            }
            if (!m_bLoaded)
            {
                int iTotalComplete = 0;
                for (int i = 0; i < m_textureData.length; i++)
                {
                    // CheckLoading returns a fraction that the int cast truncates, so a set counts
                    // only when complete: 0.75 adds 0 and 1.0 adds 1. Loading ends when the count
                    // equals the number of sets.
                    iTotalComplete = (int)(iTotalComplete + m_textureData[i].CheckLoading());
                }
                
                if (m_data.CheckLoading() != 1.0F || iTotalComplete != m_textureData.length || !m_dialog.isLoaded())
                {
                    return;
                }
                
                // Order matters: PostLoad3D builds the static textures that createStaticModels
                // uses and the frame textures that SetCurrentTextureSet assigns, and the bear
                // group must exist before any plane starts.
                m_data.PostLoad3D();
                m_bLoaded = true;
                m_bearGroup = m_scene.createGroup();
                m_stage.addObject(m_bearGroup);
                for (int i = 0; i < m_textureData.length; i++)
                {
                    m_textureData[i].PostLoad3D();
                }
                
                // Eight planes are created at load; Ok in the dialog rebuilds the array at the
                // count in the Layers field.
                m_bearPlanes = new CAnimPlane[8];
                for (int i = 0; i < m_bearPlanes.length; i++)
                {
                    m_bearPlanes[i] = new CAnimPlane();
                }
                createStaticModels();
                CreateDrops();
                SetCurrentTextureSet();
                ShowMenuMessage();
                RefreshMenuMessage();
                // The first auto-switch comes one full period after loading finishes.
                nextFramesetChange = m_current_running_time + m_options.m_autoswitchtime;
            }
            if (m_dialog.isVisible())
            {
                // While the dialog is visible it is recentred every frame, and raised 100 pixels
                // in fullscreen.
                m_dialog.setPosition(m_scene.getWidth() / 2 - m_dialog.getWidth() / 2, m_scene.getHeight() / 2 - m_dialog.getHeight() / 2 + (m_options.m_fullscreen ? -100 : 0));
            }
            staticGroup.setVisible(m_options.m_staticenabled);
            if (m_options.m_staticenabled)
            {
                updateStatic();
            }
            
            // Asks the visualizer to update before the bins are read.
            m_vis.updateData(101, 0.0F, "");
            sum = 0.0F;
            vsum = 0;

            int i;
            for (i = 0; i < SPEC_BINS; i++)
            {
                // Zero or negative bins are read as 1, the same silence level used for a frozen
                // input.
                val = m_vis.getBinData(i);
                if (val <= 0.0f)
                    val = 1f;
                    
                // vsum is an int, so the compound addition truncates as it goes: levels 2.7 then
                // 3.9 give 2, then 5. The freeze check compares these truncated sums.
                vsum += val;
                adata[i] = val;
            }

            // If the summed spectrum is unchanged for more than 5 consecutive frames, the bins drop
            // to the silence level of 1. A frozen input, such as a paused player, then reads as
            // silence rather than a held level; a zero would pin the minimum trackers at zero, and
            // no band would count as off, nor beat, again.
            if (vsum == lastVolume)
            {
                consistent_volume_total_count++;
                if (consistent_volume_total_count > 5)
                { 
                    for (i = 0; i < SPEC_BINS; i++)
                        adata[i] = 1f;
                }
            } else consistent_volume_total_count = 0;
            
            lastVolume = vsum;
            // Low band: a level below 108 percent of its floor turns the band off, and a level
            // above 92 percent of its peak while off is a beat. With floor 50 and peak 200, a
            // level of 53 turns it off, and a later 185 beats because it exceeds 184.
            low_beat = adata[0];
            if (low_beat > maxLow_Beat)
                 maxLow_Beat = low_beat;
            if (low_beat < minLow_Beat)
                 minLow_Beat = low_beat;
            if (low_beat < minLow_Beat * 1.08F)
                 m_bLowBeatOn = false;

            // One shared index advances once per frame and serves all three histories, which wrap
            // after 30 frames.
            values_index++;
            if (values_index >= low_values.length)
                values_index = 0;
                
            low_values[values_index] = low_beat;
            for (i = 0; i < low_values.length; i++)
                 low_avg += low_values[i];

            low_avg /= low_values.length;
            // Green follows the low band, blue the mid band and red the high band. Between beats a
            // channel is held at least at half the band's level; on a beat it jumps to the full
            // level, capped at 255.
            if (m_iGreenColor < (int)low_beat / 2)
                m_iGreenColor = (int)low_beat / 2;
                
            if (low_beat > maxLow_Beat * 0.92F && !m_bLowBeatOn)
            {
                m_iGreenColor = (int)low_beat;
                if (m_iGreenColor > 255)
                    m_iGreenColor = 255;
                
                m_bLowBeatOn = true;
                m_bLowJustBeat = true;
                // The gap between this beat and the previous one becomes the band's beat period,
                // which sets both the color fade speed and the plane frame rhythm.
                m_lowbeatTime = m_current_running_time - m_lowlastBeatTime;
                m_lowlastBeatTime = m_current_running_time;
            }
            med_beat = adata[1];
            if (med_beat > maxMed_Beat)
                 maxMed_Beat = med_beat;
            if (med_beat < minMed_Beat)
                 minMed_Beat = med_beat;
            if (med_beat < minMed_Beat * 1.08F)
                 m_bMedBeatOn = false;

            med_values[values_index] = med_beat;
            for (i = 0; i < med_values.length; i++)
                 med_avg += med_values[i];

            med_avg /= med_values.length;
            if (m_iBlueColor < (int)med_beat / 2)
                 m_iBlueColor = (int)med_beat / 2;
            if (med_beat > maxMed_Beat * 0.92F && !m_bMedBeatOn)
            {
                 m_iBlueColor = (int)med_beat;
                 if (m_iBlueColor > 255)
                      m_iBlueColor = 255;
                 m_bMedBeatOn = true;
                 m_bMedJustBeat = true;
                 m_medbeatTime = m_current_running_time - m_medlastBeatTime;
                 m_medlastBeatTime = m_current_running_time;
            }
            high_beat = adata[2];
            if (high_beat > maxHigh_Beat)
                 maxHigh_Beat = high_beat;
            if (high_beat < minHigh_Beat)
                 minHigh_Beat = high_beat;
            if (high_beat < minHigh_Beat * 1.08F)
                 m_bHighBeatOn = false;

            high_values[values_index] = high_beat;
            for (i = 0; i < high_values.length; i++)
                 high_avg += high_values[i];

            high_avg /= high_values.length;
            if (m_iRedColor < (int)high_beat / 2)
                 m_iRedColor = (int)high_beat / 2;
            if (high_beat > maxHigh_Beat * 0.92F && !m_bHighBeatOn)
            {
                 m_iRedColor = (int)high_beat;
                 if (m_iRedColor > 255)
                      m_iRedColor = 255;
                 m_bHighBeatOn = true;
                 m_bHighJustBeat = true;
                 m_highbeatTime = m_current_running_time - m_highlastBeatTime;
                 m_highlastBeatTime = m_current_running_time;
            }
            // The colors are applied before this frame's fade, so a beat shows at full strength
            // for one frame.
            m_stage.setFogColor(m_iRedColor, m_iGreenColor, m_iBlueColor);
            m_stage.setBGColor(m_iRedColor, m_iGreenColor, m_iBlueColor);
            // Each channel fades by the share of its beat period that this frame covered, so a
            // color drains over about one period: 30 ms over a 600 ms period removes 12 of 255 per
            // frame. Before a band's first beat its period is 0; the float division gives
            // infinity, the cast gives Integer.MAX_VALUE, and the channel drops straight to 0.
            m_iGreenColor -= (int)(((float)m_elapsedTime / m_lowbeatTime) * 255F);
            if (m_iGreenColor < 0)
                 m_iGreenColor = 0;

            m_iBlueColor -= (int)(((float)m_elapsedTime / m_medbeatTime) * 255F);
            if (m_iBlueColor < 0)
                 m_iBlueColor = 0;

            m_iRedColor -= (int)(((float)m_elapsedTime / m_highbeatTime) * 255F);
            if (m_iRedColor < 0)
                 m_iRedColor = 0;

            // Peaks decay 5 percent and floors rise 5 percent each frame, but each stays at least
            // 8 percent above or below the band average, so the beat window narrows back around
            // the average after a loud or quiet spell.
            maxLow_Beat *= 0.95F;
            if (maxLow_Beat < low_avg * 1.08F)
                 maxLow_Beat = low_avg * 1.08F;
            minLow_Beat *= 1.05F;
            if (minLow_Beat > low_avg * 0.92F)
                 minLow_Beat = low_avg * 0.92F;
            maxMed_Beat *= 0.95F;
            if (maxMed_Beat < med_avg * 1.08F)
                 maxMed_Beat = med_avg * 1.08F;
            minMed_Beat *= 1.05F;
            if (minMed_Beat > med_avg * 0.92F)
                 minMed_Beat = med_avg * 0.92F;
            maxHigh_Beat *= 0.95F;
            if (maxHigh_Beat < high_avg * 1.08F)
                 maxHigh_Beat = high_avg * 1.08F;
            minHigh_Beat *= 1.05F;
            if (minHigh_Beat > high_avg * 0.92F)
                 minHigh_Beat = high_avg * 0.92F;
                 
            // Totals build up over each 300 ms window and decide the animation mode when the
            // window ends.
            low_beat_total += low_beat;
            med_beat_total += med_beat;
            high_beat_total += high_beat;
            if (m_nextBeatCount < m_current_running_time)
            {
                // A total under 400 across the window gives quiet mode 3. Otherwise the strictly
                // largest band wins: mode 0 for low, 1 for mid and 2 for high, and high must beat
                // low by more than 10 percent. With low 500, mid 300 and high 520, high times 0.9
                // is 468, below low, and low is not above high, so the mode stays unchanged.
                if (low_beat_total + med_beat_total + high_beat_total < 400.0F)
				{
				     current_anim = 3;
				} 
				else if (low_beat_total > med_beat_total && low_beat_total > high_beat_total)
                {
                     current_anim = 0;
                } 
				else if (med_beat_total > low_beat_total && med_beat_total > high_beat_total)
                {
                     current_anim = 1;
                } 
				else if (high_beat_total * 0.9F> low_beat_total && high_beat_total > med_beat_total)
                {
                     current_anim = 2;
                } 
                
					
                low_beat_total = 0.0F;
                med_beat_total = 0.0F;
                high_beat_total = 0.0F;
                m_nextBeatCount = m_current_running_time + 300L;
            }
              
            // At most one plane launches per due time. The first free plane starts in the current
            // mode and flips frames every half beat period of the matching band, clamped to 80 to
            // 500 ms; mode 3 uses 500 ms.
            if (m_nextBearDrop < m_current_running_time)
            {
                long nextDrop = 1000L;
                for (int i2 = 0; i2 < m_bearPlanes.length; i2++)
                {
                    if (m_bearPlanes[i2].InUse())
                    {
                        continue;
                    }
                    float speed = 45F;
                    long interval = 500L;
                    switch (current_anim)
                    {
                        case 0:
                            interval = m_lowbeatTime / 2L;
                            nextDrop = (long)(800F * m_elapsedTime / speed);
                            break;

                        case 1:
                            interval = m_medbeatTime / 2L;
                            nextDrop = (long)(1000F * m_elapsedTime / speed);
                            break;

                        case 2:
                            interval = m_highbeatTime / 2L;
                            nextDrop = (long)(1200F * m_elapsedTime / speed);
                            break;

                      case 3:
                            interval = 500L;
                            nextDrop = (long)(1600F * m_elapsedTime / speed);
                            break;
                    }
                    if (interval > 500L)
                    {
                        interval = 500L;
                    }
                    if (interval < 80L)
                    {
                        interval = 80L;
                    }
                    m_bearPlanes[i2].Start(current_anim, interval);
                    break;
                   
                }

				// The spacing scales with frame time and plane count. In mode 0 at 30 ms per
				// frame, 800 * 30 / 45 = 533, times 8 is 4264, and dividing by 8 planes gives 533
				// ms; fewer than 4 planes divide by 4. With no free plane, the 1000 default gives
				// 1000 ms at 8 planes.
				nextDrop = nextDrop * 8L;
                nextDrop /= Math.max(4, m_bearPlanes.length);
                if (crappyComputer)
                {
                    nextDrop = (long)(nextDrop * 1.5F);
                }
                m_nextBearDrop = m_current_running_time + nextDrop;
            }
            // Every plane is updated each frame, including idle ones, which return at once.
            for (int i2 = 0; i2 < m_bearPlanes.length; i2++)
            {
                m_bearPlanes[i2].Update();
            }
            // Auto-switch cycles to the next frame set, wraps to the first, and schedules the next
            // change one period later.
            if (m_options.m_autoswitch
            && m_current_running_time > nextFramesetChange)
            {
                m_currentTextureData++;
                if (m_currentTextureData >= m_textureData.length)
                {
                    m_currentTextureData = 0;
                }
                SetCurrentTextureSet();
                nextFramesetChange = m_current_running_time + m_options.m_autoswitchtime;
            }
            // The just-beat flags stay true only for the rest of the frame in which a beat was
            // found.
            m_bLowJustBeat = false;
            m_bMedJustBeat = false;
            m_bHighJustBeat = false;
        }
        catch (java.lang.Exception s)
        {
           s.printStackTrace();
        }
    }

    public void rebuildDrops()
    {
    }

    public void applyOptions()
    {
    	
    }

    /**
     * Builds the 200 by 216 options dialog on the camera with the layer field, three checkboxes,
     * the switch-time field, the frame-set box, help lines and the Cancel, About and Ok buttons.
     * This applet is registered as listener on each interactive control. It needs m_textureData
     * filled, since the box lists every frame set by name and selects the current one.
     */
    public void CreateMenu()
    {
        WTFrame.setDefaultHilightColor(116, 188, 255);
        WTFrame.setDefaultShadowColor(41, 68, 147);
        m_dialog = new WTFrame(m_viewpoint, 200, 216);
        m_dialog.setBitmap("ui/background01.wpg");
        m_dialog.setPosition(100,100);
        m_dialog.setFrontDrop(true);
        m_layerCount = new TextInput(m_dialog,150,32,32);
        m_layerLabel = new Text(m_dialog,"Layers");
        m_layerLabel.setTextColor(Color.white);
        m_layerLabel.setPosition(116,32+6);

        
        m_fullscreenCheck = new CheckboxFrame(m_dialog, 10, 32, "Fullscreen");
        m_fullscreenCheck.getDescription().setTextColor(Color.white);
        m_fullscreenCheck.getCheckbox().setChecked(m_options.m_fullscreen);
        m_fullscreenCheck.setMouseListener(this);
        m_dialog.setMouseListener(this);
        m_staticCheck = new CheckboxFrame(m_dialog, 10, 48, "Enable Film Effects");
        m_staticCheck.getDescription().setTextColor(Color.white);
        m_staticCheck.getCheckbox().setChecked(m_options.m_staticenabled);
        m_staticCheck.setMouseListener(this);
        m_autoSwitchCheck = new CheckboxFrame(m_dialog, 10, 64, "Auto-Change Animals");
        m_autoSwitchCheck.getDescription().setTextColor(Color.white);
        m_autoSwitchCheck.getCheckbox().setChecked(m_options.m_autoswitch);
        m_autoSwitchCheck.setMouseListener(this);
        m_timingText = new Text(m_dialog, "Animal switch time");
        m_timingText.setPosition(10, 88);
        m_timingText.setTextColor(Color.white);
        // The field holds seconds; onKeyEvent and Ok multiply it by 1000.
        m_timing = new TextInput(m_dialog, 110, 80, 50);
        m_timing.setText(""+m_options.m_autoswitchtime / 1000);
        m_timing.setKeyListener(this);
        m_ms = new Text(m_dialog, "ms");
        m_ms.setPosition(165, 88);
        m_ms.setTextColor(Color.white);
        m_selectText = new Text(m_dialog, "Choose your Animal");
        m_selectText.setPosition(10, 116);
        m_selectText.setTextColor(Color.white);
        m_selectFrameset = new SelectBox(m_dialog, 110, 108);
        m_selectFrameset.setSize(64, 24);
        for (int i = 0; i < m_textureData.length; i++)
        {
            m_selectFrameset.addOption(m_textureData[i].getName());
        }

        m_selectFrameset.setSelectedIndex(m_selectFrameset.indexOf(m_textureData[m_currentTextureData].getName()));
        m_selectFrameset.addBoxListener(this);
        m_helpMessage = new Text(m_dialog, "Press 'H' to show this Dialog.");
        m_helpMessage.setPosition(10, 136);
        m_helpMessage.setTextColor(Color.white);
        m_spaceMessage = new Text(m_dialog, "Press 'Space' to switch tilesets");
        m_spaceMessage.setPosition(10, 152);
        m_spaceMessage.setTextColor(Color.white);
        m_hideMessage = new Text(m_dialog, "Click 'Ok' to hide this dialog");
        m_hideMessage.setPosition(10, 168);
        m_hideMessage.setTextColor(Color.white);
        m_ok = new ImageButton(m_dialog, null);
        m_ok.setPosition(127, 183);
        m_ok.setNormalImage("ui/ok_off.wpg");
        m_ok.setMouseOverImage("ui/ok_off.wpg");
        m_ok.setMouseDownImage("ui/ok_on.wpg");
        m_ok.setLockedImage("ui/ok_off.wpg");
        m_ok.setMouseListener(this);
        m_cancel = new ImageButton(m_dialog, null);
        m_cancel.setPosition(20, 183);
        m_cancel.setNormalImage("ui/cancel_off.wpg");
        m_cancel.setMouseOverImage("ui/cancel_off.wpg");
        m_cancel.setMouseDownImage("ui/cancel_on.wpg");
        m_cancel.setLockedImage("ui/cancel_off.wpg");
        m_cancel.setMouseListener(this);
        m_about = new ImageButton(m_dialog, null);
        m_about.setPosition(77, 183);
        m_about.setNormalImage("ui/about_off.wpg");
        m_about.setMouseOverImage("ui/about_off.wpg");
        m_about.setMouseDownImage("ui/about_on.wpg");
        m_about.setLockedImage("ui/about_off.wpg");
        m_about.setMouseListener(this);
    }

    /**
     * Finds the frame set whose name matches the selected text and switches all planes to it; with
     * no match the current set stays and is reapplied. The choice reaches cookies only when end
     * saves.
     */
    public void onItemChange(SelectBox box)
    {
        if (box == m_selectFrameset)
        {
            String selected = box.getSelectedValue();
            for (int i = 0; i < m_textureData.length; i++)
            {
                if (!m_textureData[i].getName().equals(selected))
                {
                    continue;
                }
                m_currentTextureData = i;
            }

            SetCurrentTextureSet();
            return;
        }
    }

    /**
     * Dispatches dialog events by source. Checkbox clicks update the live option at once. Ok,
     * About and Cancel act only on a release inside the button that follows a press, tracked per
     * button in lastokdown, lastaboutdown and lastcanceldown.
     */
    public void onMouseEvent(WTFrame source, WTFrameMouseEvent event)
    {
        if (source == m_fullscreenCheck)
        {
            // The option changes only when the scene reports the switch, so the checkbox is reset
            // to the current state here; UpdateScene updates both once fullscreen really changes.
            if (m_fullscreenCheck.getCheckbox().isChecked() == m_options.m_fullscreen)
            {
                return;
            }
            io.switchFullScreen(!m_options.m_fullscreen);
            m_fullscreenCheck.getCheckbox().setChecked(m_options.m_fullscreen);
        }
        else if (source == m_staticCheck)
        {
            m_options.m_staticenabled = m_staticCheck.getCheckbox().isChecked();
        }
        else if (source == m_autoSwitchCheck)
        {
            m_options.m_autoswitch = m_autoSwitchCheck.getCheckbox().isChecked();
        }
        else if (source == m_ok)
        {
            // A click is a release (buttonState 0) after a press event, strictly inside the
            // button: a release at localX 0 or at the full width counts as outside.
            if (event.buttonState != 0 || !lastokdown || event.localX >= source.getWidth() || event.localY >= source.getHeight() || event.localX <= 0 || event.localY <= 0)
            {
                // nothing
            }
            else
            {
                                try
                {
                    int i = Integer.valueOf(m_timing.getText()).intValue();
                    m_options.m_autoswitchtime = i * 1000;
                } catch (java.lang.Exception l) {}
                if (m_options.m_autoswitchtime > 3600000 || m_options.m_autoswitchtime < 0)
                {
                    m_options.m_autoswitchtime = 3600000;
                    m_timing.setText(""+m_options.m_autoswitchtime / 1000);
                }
                // Restarts the auto-switch timer from now with the possibly new period.
                nextFramesetChange = m_current_running_time + m_options.m_autoswitchtime;
                
                try
                {
                    // Unparsable layer text keeps the previous count. All planes are then
                    // destroyed and recreated at that count, which also ends any plane in flight.
                    m_options.m_planeCount = Integer.valueOf(m_layerCount.getText()).intValue();
                } catch (java.lang.Exception l) {}

                for (int i = 0; i < m_bearPlanes.length; i++)
                {
                    m_bearPlanes[i].Destroy();
                }

                m_bearPlanes = new CAnimPlane[m_options.m_planeCount];

                for (int i = 0; i < m_bearPlanes.length; i++)
                {
                    m_bearPlanes[i] = new CAnimPlane();
                }


                // New planes carry no textures until SetCurrentTextureSet assigns the current set.
                SetCurrentTextureSet();
                   
                m_dialog.setVisible(false);
            }
            lastokdown = (event.buttonState == 1);
        }
        else if (source == m_about)
        {
            if (event.buttonState != 0 || !lastaboutdown || event.localX >= source.getWidth() || event.localY >= source.getHeight() || event.localX <= 0 || event.localY <= 0)
            {
                // nothing
            }
            else
            {
                // About leaves fullscreen first, then opens credits.html in a 300 by 400 popup
                // through page script; any failure there is ignored.
                if (isFullscreen())
                {
                    io.switchFullScreen(false);
                    RefreshMenuMessage(false);
                }
                
                try
                {
              	    JSEval.eval(JSObject.getWindow(this),"var WindowRef = window.open('credits.html','CREDITS','status=no,toolbar=no,menubar=no,scrollbars=yes,resizable=yes,width=300,height=400'); WindowRef.focus();");
                }
                catch (Exception e) {}
                
            }
            lastaboutdown = (event.buttonState == 1);
        }
        
        else if (source == m_cancel)
        {
            if (event.buttonState != 0 || !lastcanceldown || event.localX >= source.getWidth() || event.localY >= source.getHeight() || event.localX <= 0 || event.localY <= 0)
            {
                // nothing
            }
            else
            {
                m_dialog.setVisible(false);
                // Restores the options saved when the dialog was last refreshed, so typed timing
                // and checkbox changes revert. A frame set picked in the box stays on screen
                // because it is not part of the options.
                m_options.copy(m_backup);
            }
            lastcanceldown = (event.buttonState == 1);
        }
    }

    /**
     * Points every plane at the current frame set; it needs that set's PostLoad3D to have built
     * move1 to move4.
     */
    public void SetCurrentTextureSet()
    {
        for (int i = 0; i < m_bearPlanes.length; i++)
        {
            m_bearPlanes[i].SetTextureSet(m_textureData[m_currentTextureData]);
        }
    }

    /**
     * Builds the corner logo: a black 128 by 32 bitmap whose opacity comes from the wt mask, on a
     * 2.28 by 0.64 plane scaled to 0.15 and placed at x 0.344, y -0.218 at the static depth.
     */
    public void CreateDrops()
    {
        m_wtOverlayBitmap = m_scene.createBlankBitmap(128, 32);
        m_wtOverlayBitmap.setColor(0, 0, 0);
        WTModel holder = m_scene.createPlane(2.28F, 0.64F, true);
        m_wtOverlayBitmap.enableTextureTranslucency(true);
        m_wtOverlayBitmap.setTextureOpacityMask(m_data.wt);
        holder.setTexture(m_wtOverlayBitmap);
        holder.setTextureRect("", 1.0F, 0.0F, 0.0F, 1.0F);
        m_wtOverlayContainer = m_scene.createContainer();
        m_wtOverlayContainer.attach(holder);
        m_wtOverlayContainer.setScale(0.15F, 0.15F, 0.15F);
        m_wtOverlayContainer.setPosition(0.344F, -0.218F, STATIC_Z);
        m_stage.addObject(m_wtOverlayContainer);
    }

    /**
     * Creates the shared static models at opacity 127: a thin 0.003 by 2 line, a tiny dot, a
     * textured circle and three squiggles, plus the hidden popcorn plane. The ten containers start
     * with the line, dot or circle in the same index ranges that updateStatic uses, and all go
     * into one group so the whole effect can be toggled.
     */
    public void createStaticModels()
    {
        m_staticModels = new WTModel[6];
        int opacity = 127;
        m_buyPopcorn = m_scene.createContainer();
        m_buyPopcornModel = m_scene.createPlane(0.8F, 0.4F, true);
        m_buyPopcornModel.setOpacity(opacity);
        m_buyPopcornModel.setTexture(m_data.staticBuyPopcorn);
        m_buyPopcorn.attach(m_buyPopcornModel);
        m_buyPopcorn.setVisible(false);
        m_staticModels[0] = m_scene.createPlane(0.003F, 2.0F, true);
        m_staticModels[0].setOpacity(opacity);
        m_staticModels[1] = m_scene.createPlane(0.006F, 0.006F, true);
        m_staticModels[1].setOpacity(opacity);
        m_staticModels[2] = m_scene.createPlane(0.05F, 0.05F, true);
        m_staticModels[2].setTexture(m_data.staticTexCircle);
        m_staticModels[2].setOpacity(opacity);
        m_staticModels[3] = m_scene.createPlane(0.1F, 0.1F, true);
        m_staticModels[3].setTexture(m_data.staticTexSquiggle[0]);
        m_staticModels[3].setOpacity(opacity);
        m_staticModels[4] = m_scene.createPlane(0.1F, 0.1F, true);
        m_staticModels[4].setTexture(m_data.staticTexSquiggle[1]);
        m_staticModels[4].setOpacity(opacity);
        m_staticModels[5] = m_scene.createPlane(0.1F, 0.1F, true);
        m_staticModels[5].setTexture(m_data.staticTexSquiggle[2]);
        m_staticModels[5].setOpacity(opacity);
        staticContainers = new WTContainer[10];
        staticPos = new float[10];
        staticGroup = m_scene.createGroup();
        for (int i = 0; i < staticContainers.length; i++)
        {
            // Start positions spread over plus or minus half STATIC_WIDTH.
            staticPos[i] = (float)(Math.random() * STATIC_WIDTH) - STATIC_WIDTH / 2.0F;
            staticContainers[i] = m_scene.createContainer();
            if (i < staticContainers.length / 2 - 1)
            {
                staticContainers[i].attach(m_staticModels[0]);
            }
            else
            {
                if (i < staticContainers.length - 2)
                {
                    staticContainers[i].attach(m_staticModels[1]);
                }
                else
                {
                	staticContainers[i].attach(m_staticModels[2]);
                }
            }
            staticGroup.addObject(staticContainers[i]);
        }

        staticGroup.addObject(m_buyPopcorn);
        m_stage.addObject(staticGroup);
    }

    /**
     * Drops references only; nothing is removed from the stage or destroyed here.
     */
    public void cleanStaticModels()
    {
        m_buyPopcorn = null;
        m_buyPopcornModel = null;
        for (int i = 0; i < staticContainers.length; i++)
        {
            staticContainers[i] = null;
        }

        staticGroup = null;
    }

    /**
     * Shows msg, then asks the page to close its window.
     */
    public void error(String msg)
    {
        try
        {
            alert(msg);
            JSEval.eval(hostPage, "window.close()");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    
    }

    public void showHelp()
    {
        if (m_bLoaded)
        {
            ShowMenuMessage();
        }
    }

    /**
     * Shows msg in a browser alert by evaluating script in the host page, with msg placed inside
     * double quotes.
     */
    public void alert(String msg)
    {
        try
        {
            JSEval.eval(hostPage, "alert(\"" + msg + "\");");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Records the pointer position and when it last moved, in running-time ms.
     */
    public void MouseMove(int x, int y)
    {
        m_mouseX = x;
        m_mouseY = y;
        m_lastMouseMoveTime = m_current_running_time;
    }
    
    /**
     * One selectable frame set loaded from a folder: four moves of two frames each. The
     * constructor starts loading the source bitmaps in the a arrays. Once CheckLoading reaches 1,
     * PostLoad3D builds white textures that use those bitmaps as opacity masks, then destroys the
     * sources.
     */
    class CFrameData
    {

        public void Cleanup()
        {
            clean(move1);
            clean(move2);
            clean(move3);
            clean(move4);
        }

        public CFrameData(String imagePath)
        {
            m_image_path = imagePath;
            move1a = LoadMove("move1");
            move2a = LoadMove("move2");
            move3a = LoadMove("move3");
            move4a = LoadMove("move4");
        }

        private void clean(WTBitmap bitmaps[])
        {
            for (int i = 0; i < bitmaps.length; i++)
            {
                bitmaps[i].destroy();
                bitmaps[i] = null;

            }
        }
        private void clean(WTBitmap bitmap)
        {
            bitmap.destroy();
        }
        private String m_image_path;
        public WTBitmap move1a[];
        public WTBitmap move2a[];
        public WTBitmap move3a[];
        public WTBitmap move4a[];
        public WTBitmap move1[];
        public WTBitmap move2[];
        public WTBitmap move3[];
        public WTBitmap move4[];
        public WTBitmap dialogBox;

        /**
         * Average of the four moves' loaded fractions; with two frames per move, one unloaded
         * frame gives (0.5 + 1 + 1 + 1) / 4 = 0.875.
         */
        public float CheckLoading()
        {
            return (CheckLoad(move1a) + CheckLoad(move2a) + CheckLoad(move3a) + CheckLoad(move4a)) / 4F;
        }

        /**
         * Sets each mask onto its texture for both frames; the loop runs exactly twice, matching
         * the two-frame arrays.
         */
        private void ApplyAlpha(WTBitmap create[], WTBitmap alpha[])
        {
            int i = 0;
            do
            {
                create[i].enableTextureTranslucency(true);
                create[i].setTextureOpacityMask(alpha[i]);
            }
            while (++i < 2);
        }

        /**
         * Starts loading frame1a.wpg and frame2a.wpg under the move's subfolder of the set's
         * folder; UpdateScene polls their progress through CheckLoading.
         */
        private WTBitmap[] LoadMove(String path)
        {
            WTBitmap move[] = new WTBitmap[2];
            int i = 0;
            do
            {
                move[i] = m_scene.createBitmap(m_image_path + "/" + path + "/frame" + (i + 1) + "a.wpg");
            }
            while (++i < 2);
            return move;
        }

        /**
         * Makes two white blank bitmaps, both sized from frame 0, so both frames of a move share
         * frame 0's size.
         */
        public WTBitmap[] CreatePlanes(WTBitmap bitmap[])
        {
            WTBitmap create[] = new WTBitmap[2];
            create[0] = m_scene.createBlankBitmap(bitmap[0].getWidth(), bitmap[0].getHeight());
            create[0].setColor(255, 255, 255);
            create[1] = m_scene.createBlankBitmap(bitmap[0].getWidth(), bitmap[0].getHeight());
            create[1].setColor(255, 255, 255);
            return create;
        }

        public String getName()
        {
            return m_image_path;
        }

        public void PostLoad3D()
        {
            move1 = CreatePlanes(move1a);
            ApplyAlpha(move1, move1a);
            move2 = CreatePlanes(move2a);
            ApplyAlpha(move2, move2a);
            move3 = CreatePlanes(move3a);
            ApplyAlpha(move3, move3a);
            move4 = CreatePlanes(move4a);
            ApplyAlpha(move4, move4a);
    
            clean(move1a);
            clean(move2a);
            clean(move3a);
            clean(move4a);

        }

        /**
         * Fraction of the array that reports loaded: 1 of 2 gives 0.5.
         */
        private float CheckLoad(WTObject objects[])
        {
            int loaded = 0;
            for (int i = 0; i < objects.length; i++)
            {
                if (objects[i].isLoaded())
                {
                    loaded++;
                }
            }

            return (float)loaded / objects.length;
        }

        private float CheckLoad(WTObject object)
        {
            if (object.isLoaded())
                return 1.0F;
            else
                return 0.0F;
        }
    }

    /**
     * One flying layer: eight 21 by 21 planes, two frames for each of four moves, share one
     * container that shows one of them at a time. Start places it at z -24 in the bear group with
     * the chosen move and rhythm. Update flips frames on that rhythm, scrolls the texture for
     * moves 2 and 3, and moves the layer 0.25 per frame. It removes the layer once z passes 0,
     * which frees it for the next Start.
     */
    class CAnimPlane
    {
    WTModel m_wtPlane[][];
    WTContainer m_wtContainer;
    int m_iCurrentFrame;
    
    /**
     * Assigns both frames of each move. Moves 0 and 1 also get fixed texture rects, while moves 2
     * and 3 keep theirs for Update to scroll. The set's PostLoad3D must have run first.
     */
    void SetTextureSet(CFrameData dat)
    {
        data = dat;
        int i = 0;
        do
        {
             m_wtPlane[0][i].setTexture(data.move1[i]);
             m_wtPlane[1][i].setTexture(data.move2[i]);
             m_wtPlane[2][i].setTexture(data.move3[i]);
             m_wtPlane[3][i].setTexture(data.move4[i]);
             m_wtPlane[0][i].setTextureRect("", X_TEX_SHIFT, Y_TEX_SHIFT, 8F, 8.25F);
             m_wtPlane[1][i].setTextureRect("", X_TEX_SHIFT, Y_TEX_SHIFT, 10F, 10.25F);
        } while (++i < 2);
    }

    void Update()
    {
        if (!m_bInUse)
        {
           return;
        }
        // Frames alternate between 0 and 1 each time the running time passes the next-frame mark,
        // which then moves m_rythm ms ahead.
        if (m_iNextUpdateFrame < m_current_running_time)
        {
        	m_iCurrentFrame = m_iCurrentFrame != 1 ? 1 : 0;
        	m_iNextUpdateFrame = m_current_running_time + m_rythm;
        	m_wtContainer.detach();
        	m_wtContainer.attach(m_wtPlane[m_iMove][m_iCurrentFrame]);
        }
        // Moves 3 and 2 scroll their texture by 0.03 per frame along the first and second texture
        // axis respectively; the shift wraps after it passes 1.
        if (m_iMove == 3)
        {
        	m_fShift += 0.03F;
        	m_wtPlane[m_iMove][m_iCurrentFrame].setTextureRect("", m_fShift, 0.0F, 8F + m_fShift, 8F);
        }
        if (m_iMove == 2)
        {
        	m_fShift += 0.03F;
        	m_wtPlane[m_iMove][m_iCurrentFrame].setTextureRect("", 0.0F, m_fShift, 6F, 6F + m_fShift);
        }
        // At 0.25 per frame from z -24, a plane reaches z 0 after 96 frames and is retired on
        // frame 97, about 2.9 s at 30 ms frames; its speed depends on frame count, not elapsed
        // time.
        m_fZPos += 0.25F;
        m_wtContainer.setAbsolutePosition(0.0F, 0.0F, m_fZPos);
        // Retiring clears the spin of moves 0 and 1 and resets orientation, so a later Start of
        // move 2 or 3, which sets no rotation, begins upright.
        if (m_fZPos > 0.0F)
        {
           	m_bInUse = false;
           	m_bearGroup.removeObject(m_wtContainer);
           	m_wtContainer.setConstantRotation(0.0F, 0.0F, 1.0F, 0.0F);
           	m_wtContainer.setAbsoluteOrientation(0.0F, 0.0F, 1.0F, 0.0F);
        }
        if (m_fShift > 1.0F)
        {
            m_fShift -= 1.0F;
        }
    }

    /**
     * Builds all eight planes up front with a white material and a default texture rect, and
     * attaches move 0 frame 0 so the container holds a model from the start.
     */
    private void init()
    {
        m_wtPlane = new WTModel[4][2];
        int ii = 0;
        do
        {
            m_wtPlane[ii][0] = m_scene.createPlane(21F, 21F, true);
            m_wtPlane[ii][1] = m_scene.createPlane(21F, 21F, true);
            m_wtPlane[ii][0].setMaterial(255, 255, 255, 0.0F, 0, 0, 0);
            m_wtPlane[ii][0].setColor(255, 255, 255);
            m_wtPlane[ii][0].setTextureRect("", 0.0F, 0.25F, 12F, 12.25F);

            m_wtPlane[ii][1].setMaterial(255, 255, 255, 0.0F, 0, 0, 0);
            m_wtPlane[ii][1].setColor(255, 255, 255);
            m_wtPlane[ii][1].setTextureRect("", 0.0F, 0.25F, 12F, 12.25F);
        } while (++ii < 4);
        m_wtContainer = m_scene.createContainer();
        m_wtContainer.attach(m_wtPlane[0][0]);
        m_iCurrentFrame = 0;
        m_fZPos = -24F;
    }

    void Destroy()
    {
        m_bearGroup.removeObject(m_wtContainer);
        m_wtPlane = null;
        m_wtContainer = null;
    }

    boolean InUse()
    {
        return m_bInUse;
    }

    /**
     * Claims this plane: records move and rhythm, shows the current frame of that move, and gives
     * moves 0 and 1 opposite constant spins of 35 and -35. It then adds the plane to the bear
     * group and resets z to -24. UpdateScene starts only planes whose InUse is false.
     */
    void Start(int movement, long rythm)
    {
        m_bInUse = true;
        m_rythm = rythm;
        m_iMove = movement;
        m_wtContainer.detach();
        m_wtContainer.attach(m_wtPlane[m_iMove][m_iCurrentFrame]);
        switch (m_iMove)
        {
            case 0:
                m_wtContainer.setConstantRotation(0.0F, 0.0F, 1.0F, 35F);
                break;
                
            case 1:
                m_wtContainer.setConstantRotation(0.0F, 0.0F, 1.0F, -35F);
                break;
                
        }
        m_bearGroup.addObject(m_wtContainer);
        m_fZPos = -24F;
        m_iNextUpdateFrame = m_current_running_time + m_rythm;
    }

    CAnimPlane()
    {
        init();
    }

    private boolean m_bInUse;
    private float m_fZPos;
    private long m_iNextUpdateFrame;
    private int m_iMove;
    private final float X_TEX_SHIFT = 0.0F;
    private final float Y_TEX_SHIFT = 0.25F;
    private float m_fShift;
    private long m_rythm;
    private CFrameData data;
	}

	/**
	 * Shared textures for the static effect and the logo. Load starts the mask bitmaps,
	 * CheckLoading polls them, and PostLoad3D turns each into a black texture with that mask for
	 * createStaticModels.
	 */
	class CData
    {
        public void Cleanup()
        {
            clean(staticTexCircle);
            clean(staticTexCircleA);
            clean(staticTexSquiggle);
            clean(staticTexSquiggleA);
            clean(staticBuyPopcorn);
            clean(staticBuyPopcornA);
            staticBuyPopcornA = null;
            staticBuyPopcorn = null;
            staticTexCircleA = null;
            staticTexCircle = null;

        }
    
        /**
         * Only the squiggle arrays are created here; every bitmap is assigned by Load and
         * PostLoad3D.
         */
        public CData()
        {
            staticTexSquiggle = new WTBitmap[3];
            staticTexSquiggleA = new WTBitmap[3];
        }
        public WTBitmap staticTexCircle;
        public WTBitmap staticTexSquiggle[];
        public WTBitmap staticTexCircleA;
        public WTBitmap staticTexSquiggleA[];
        public WTBitmap staticBuyPopcorn;
        public WTBitmap staticBuyPopcornA;
        public WTBitmap wt;

        public void Load()
        {
            staticTexCircleA = m_scene.createBitmap("static/circle.wpg");
            staticTexSquiggleA[0] = m_scene.createBitmap("static/squiggle1.wpg");
            staticTexSquiggleA[1] = m_scene.createBitmap("static/squiggle2.wpg");
            staticTexSquiggleA[2] = m_scene.createBitmap("static/squiggle3.wpg");
            wt = m_scene.createBitmap("static/wt.wpg");
            staticBuyPopcornA = m_scene.createBitmap("static/popcorn.wpg");
        }

        /**
         * Average of three parts: the circle, the squiggle trio as a fraction, and the popcorn.
         * With one squiggle missing it gives (1 + 0.667 + 1) / 3 = 0.889.
         */
        public float CheckLoading()
        {
            return (CheckLoad(staticTexCircleA) + CheckLoad(staticTexSquiggleA) + CheckLoad(staticBuyPopcornA)) / 3F;
        }

        /**
         * Needs CheckLoading at 1, since the blank textures are sized from the loaded masks.
         */
        public void PostLoad3D()
        {
            staticTexCircle = m_scene.createBlankBitmap(staticTexCircleA.getWidth(), staticTexCircleA.getHeight());
            staticTexCircle.setColor(0, 0, 0);
            staticTexCircle.enableTextureTranslucency(true);
            staticTexCircle.setTextureOpacityMask(staticTexCircleA);
            int i = 0;
            do
            {
                staticTexSquiggle[i] = m_scene.createBlankBitmap(staticTexSquiggleA[i].getWidth(), staticTexSquiggleA[i].getHeight());
                staticTexSquiggle[i].setColor(0, 0, 0);
                staticTexSquiggle[i].enableTextureTranslucency(true);
                staticTexSquiggle[i].setTextureOpacityMask(staticTexSquiggleA[i]);
            } while (++i < 3);
            staticBuyPopcorn = m_scene.createBlankBitmap(staticBuyPopcornA.getWidth(), staticBuyPopcornA.getHeight());
            staticBuyPopcorn.setColor(0, 0, 0);
            staticBuyPopcorn.enableTextureTranslucency(true);
            staticBuyPopcorn.setTextureOpacityMask(staticBuyPopcornA);

        }

        private void clean(WTBitmap bitmaps[])
        {
            for (int i = 0; i < bitmaps.length; i++)
            {
                bitmaps[i].destroy();
                bitmaps[i] = null;

            }
        }

        private void clean(WTBitmap bitmap)
        {
            bitmap.destroy();
        }

        private float CheckLoad(WTObject objects[])
        {
            int loaded = 0;
            for (int i = 0; i < objects.length; i++)
            {
                if (objects[i].isLoaded())
                {
                    loaded++;
                }
            }

            return (float)loaded / objects.length;
        }

        private float CheckLoad(WTObject object)
        {
            if (object.isLoaded())
                return 1.0F;
            else
                return 0.0F;
        }
    }

    /**
     * Set once vis.ini has been read and the frame sets and menu are built; until then UpdateScene
     * returns early.
     */
    boolean m_settingsHandled;
    float sum; 
    float avg;
    float val;
    /**
     * Int sum of this frame's bins. lastVolume holds the previous frame's sum for the frozen-input
     * check, and consistent_volume_total_count counts matching frames in a row.
     */
    int vsum;
    float low_beat;
    float med_beat;
    float high_beat;
    int lastVolume;
    int consistent_volume_total_count ;
    /**
     * Set once every checked bitmap and the dialog have loaded and the planes exist; the per-frame
     * analysis runs only after that.
     */
    boolean m_bLoaded;
    CAnimPlane m_bearPlanes[];
    /**
     * Sum of the clamped frame intervals in ms since the first render; all timers here use it
     * instead of the wall clock.
     */
    long m_current_running_time;
    /**
     * True while a band is above its floor zone. A beat needs the band to be off first, so a held
     * loud level counts only once.
     */
    boolean m_bLowBeatOn;
    boolean m_bMedBeatOn;
    boolean m_bHighBeatOn;
    private int m_iRedColor;
    private int m_iGreenColor;
    private int m_iBlueColor;
    /**
     * True only during the frame in which the band beat; cleared at the end of UpdateScene.
     */
    boolean m_bLowJustBeat;
    boolean m_bMedJustBeat;
    boolean m_bHighJustBeat;
    float low_values[];
    float med_values[];
    float high_values[];
    int values_index;
    /**
     * Each beat time is the gap in ms between a band's last two beats, and each lastBeatTime is
     * when the last beat happened.
     */
    long m_lowbeatTime;
    long m_lowlastBeatTime;
    long m_medbeatTime;
    long m_medlastBeatTime;
    long m_highbeatTime;
    long m_highlastBeatTime;
    float low_beat_total;
    float med_beat_total;
    float high_beat_total;
    final float LOW_ACCURACY = 0.08F;
    final float MED_ACCURACY = 0.08F;
    final float HIGH_ACCURACY = 0.08F;
    /**
     * Running-time marks for the next plane launch and the next mode choice.
     */
    long m_nextBearDrop;
    long m_nextBeatCount;
    /**
     * Animation mode: 0 when low dominates, 1 for mid, 2 for high and 3 for quiet; it is also the
     * move index given to planes.
     */
    int current_anim;
    /**
     * Whether the last event on each button was a press; a later release inside the button counts
     * as a click.
     */
    boolean lastcanceldown;
    boolean lastaboutdown;    
    boolean lastokdown;
    WTContainer m_wtOverlayContainer;
    WTContainer m_buyPopcorn;
    WTModel m_buyPopcornModel;
    WTContainer staticContainers[];
    WTGroup staticGroup;
    /**
     * Count of updateStatic iterations, and the count at which the popcorn plane appears.
     */
    long popcornFrame;
    long nextPopcornFrame;
    float staticPos[];
    long m_nextWidthUpdate;
    long m_elapsedTime;
    int m_mouseX;
    int m_mouseY;

}
