/*
 * Builds a tree of rectangular frames drawn onto a WTCamera and routes mouse, keyboard and render
 * events through it. A frame with no parent is a top-level window: it owns a drop on the camera
 * and a blit bitmap, and it sits in the static parentWindows list, while child frames sit in their
 * parent's m_oChildren. Each frame paints its own bitmap according to its state, and requestRedraw
 * marks the top-level window dirty, so the next processRenderEvent copies every visible frame,
 * clipped to its ancestors, into that window's blit bitmap. The static processMouseEvent and
 * processKeyboardEvent entry points walk the windows in list order and hand keys to the single
 * focused frame. Shared static lists hold the focus order and the render subscribers.
 */
package oblario.util.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.Vector;

import oblario.util.gui.event.WTFrameFocusListener;
import oblario.util.gui.event.WTFrameKeyListener;
import oblario.util.gui.event.WTFrameLoadListener;
import oblario.util.gui.event.WTFrameMouseEvent;
import oblario.util.gui.event.WTFrameMouseListener;
import oblario.util.gui.event.WTFrameResizeListener;
import oblario.util.scene.SceneApplet;
import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;
import oblario.webdriver.WTCamera;
import oblario.webdriver.WTDrop;
import oblario.webdriver.WTEvent;
import oblario.webdriver.WTObject;
import oblario.webdriver.WTOnLoadEvent;

public class WTFrame implements WTFrameConstants, WTFrameMouseListener, WTOnLoadEvent
{
	/**
	 * Latest pointer position from the incoming event, stored by processMouseEvent before routing
	 * and copied into each WTFrameMouseEvent by updateMouse.
	 */
	public static Point AbsolutePoint = new Point(0, 0);

	/**
	 * Position relative to the parent frame; for a top-level window it is also the drop's
	 * position. After setState, width and height match the size of m_oBitmap.
	 */
	protected Rectangle m_oBounds = new Rectangle();
	protected Rectangle m_oAbsClip = new Rectangle();

	protected WT m_oWT;
	protected WTFrame m_oParent;
	protected WTCamera m_oCamera;
	protected WTDrop m_oDrop;
	/**
	 * The frame's own picture, either painted by setState or supplied by setBitmap; update copies
	 * it into the top-level window's m_oBlitBitmap.
	 */
	protected WTBitmap m_oBitmap;
	Color m_oColor = Color.gray;
	Color m_oInnerColor = new Color(BG_COLOR, BG_COLOR, BG_COLOR);
	Color m_oBorderColor = Color.black;

	/**
	 * The one frame that receives keyboard events. It is assigned only in notifyFocus, destroy and
	 * destroyAll.
	 */
	static WTFrame focusedFrame;

	/**
	 * Bit flags combined in m_iMouseStatus: MOUSE_OVER is set while the pointer is inside, and
	 * MOUSE_DRAG is set from a press until its release.
	 */
	private static final int MOUSE_NONE = 0;
	private static final int MOUSE_OVER = 2;
	private static final int MOUSE_DOWN = 4;
	private static final int MOUSE_CURSOR = 8;
	private static final int MOUSE_DRAG = 16;

	/**
	 * Index in parentWindows of the window that last claimed a mouse event, so a later claim by a
	 * window before it can send it a mouse-out.
	 */
	private static int mouseFocusParentIndex = -1;
	private static int focusParentIndex = 0;
	/**
	 * Position of the focused frame in focusCollection, or -1 when none; focusNextFrame and
	 * focusPreviousFrame step from it.
	 */
	private static int focusIndex = -1;

	public static boolean SHIFT_DOWN = false;
	public static boolean CTRL_DOWN = false;

	/**
	 * Top-level windows. Index 0 is where toFront moves a window, and it is tried first within
	 * each processMouseEvent pass.
	 */
	private static Vector parentWindows = new Vector();
	/**
	 * Frames that joined Tab focus cycling through setNotifyFocus, in focus order.
	 */
	private static Vector focusCollection = new Vector();
	/**
	 * Frames whose onRenderEvent runs on each processRenderEvent; setNotifyRender keeps out
	 * duplicates.
	 */
	private static Vector renderCollection  = new Vector();
	/**
	 * Metrics for a 12-point plain Dialog font, shared by all frames and read only by
	 * getFontWidth.
	 */
	private static FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));

	private int m_iMouseStatus = 0;
	private int m_iState = -1;
	private int m_iHandle = HANDLE_NONE;
	/**
	 * Index of the child that last claimed a mouse event, or -1. While it is set, updateMouse
	 * keeps running even with the pointer outside, so that child can still get its mouse-out.
	 */
	private int m_iMouseFocusChildIndex = -1;
	private int m_iAlign = ALIGN_NONE;

	public boolean m_bVisible = true;
	public boolean m_bFrontDrop = true;
	public boolean m_bLoaded = true;
	public boolean m_bProcessMouseEvents = true;
	private Object m_oUserData;
	private String m_oFilePath;
	private String m_oName = "";
	private Point m_oClickPoint;
	private Point m_oClickPosition;
	private Dimension m_oPadding = new Dimension();

	private Color m_oBlitColorKey = Color.magenta;
	private Color m_oColorKey = Color.magenta;

	private Vector m_oChildren = new Vector();
	private Vector m_oLoadListeners = new Vector();
	private Hashtable m_oBitmapList = new Hashtable();

	private WTFrameMouseEvent m_oMouseEvent = new WTFrameMouseEvent();
	private WTBitmap m_oBlitBitmap;
	private WTBitmap m_oBGBitmap;

	private WTFrame m_oTarget;
	private WTFrameMouseListener m_oMouseListener;
	private WTFrameFocusListener m_oFocusListener;
	private WTFrameResizeListener m_oResizeListener;
	protected WTFrameKeyListener m_oKeyListener;

    /**
     * Default shadow and highlight colors that the constructor copies into m_frameSHColor, so
     * changing them only affects frames created afterwards.
     */
    static int m_sr = 64;
    static int m_sg = 64;
    static int m_sb = 64;
    static int m_hr = 233;
    static int m_hg = 233;
    static int m_hb = 233;

	/**
	 * Value updateMouse returns once this frame or a child has taken an event; false lets the
	 * parent frame and processMouseEvent keep looking at later frames.
	 */
	private boolean m_bReturn = true;
	private int m_iBorderThickness = 0;
	private Dimension m_oBitmapSize = new Dimension();
	/**
	 * Set on the top-level window by requestRedraw and cleared by redrawAllWindows just before it
	 * repaints.
	 */
	private boolean m_bRedraw = false;

    private final int BORDER_SHADOW	 = 0;
    private final int BORDER_HILIGHT = 1;
    /**
     * Row 0 holds the shadow color and row 1 the highlight, each as red, green and blue;
     * drawFrameState reads both rows.
     */
    private int m_frameSHColor[][] = new int[2][3];
	/**
	 * Width in pixels of the bevel drawn by drawFrameState.
	 */
	private int m_borderWidth = 2;

	/**
	 * Running sum of the render intervals seen by processRenderEvent.
	 */
	public static int RUN_TIME = 0;

	public static void focusPreviousFrame()
	{
		// Steps backwards from focusIndex, and a double modulo wraps negative indices into range.
		// Example: size 4 and focusIndex 2 give count -2, so i runs 1, 0, -1 and idx runs 1, 0, 3.
		// An empty collection makes the loop bound equal to focusIndex, so the body never runs.
		int focusCount = focusIndex - focusCollection.size();
		for (int i = focusIndex - 1; i > focusCount; --i)
		{
			// wrap around to the end of the collection
			int idx = ((i % focusCollection.size()) + focusCollection.size()) % focusCollection.size();
			if (((WTFrame)focusCollection.elementAt(idx)).isVisible())
			{
				// Only a visible frame takes focus; if none qualifies, both focus and focusIndex
				// stay unchanged.
				focusIndex = idx;
				((WTFrame)focusCollection.elementAt(idx)).notifyFocus(true);
				return;
			}
		}
	}

	void notifyMouseListener(int type)
	{
		// The frame's own onMouseEvent runs before the external listener, so HANDLE_MOVE dragging
		// happens first. Both see the same reused m_oMouseEvent, whose other fields updateMouse
		// has already set.
		m_oMouseEvent.type = type;
		onMouseEvent(this, m_oMouseEvent);

		if (m_oMouseListener != null)
			m_oMouseListener.onMouseEvent(this, m_oMouseEvent);
	}

	public boolean isFrontDrop()
	{
		return m_bFrontDrop;
	}

	private void resetDrop()
	{
		// Only a top-level window has a drop. Removing it and adding it again gives the camera a
		// new drop built from the current blit bitmap, front flag, visibility and position.
		// toFront and toBack call this after changing the list order.
		if (m_oDrop != null)
		{
			m_oCamera.removeDrop(m_oDrop);
			m_oDrop = m_oCamera.addDrop(m_oBlitBitmap, m_bFrontDrop);
			m_oDrop.setVisible(m_bVisible);
			m_oDrop.setPosition(m_oBounds.x, m_oBounds.y);
		}
	}

	public void setKeyListener(WTFrameKeyListener listener)
	{
		m_oKeyListener = listener;
	}

	public void onLoadComplete(WTObject object)
	{
		// Objects whose name differs from the path recorded last are ignored, so a bitmap
		// requested earlier that finishes loading late does not replace the current one.
		if (!object.getName().equals(m_oFilePath))
			return;

		m_bLoaded = true;
		// The key is applied to m_oBitmap, which in STATE_USER is the loaded bitmap itself.
		if (m_oColorKey != null)
			m_oBitmap.setColorKey(m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue());

		// a frame showing its own bitmap takes the bitmap's size
		Dimension dimension = m_iState == STATE_USER
			  ? new Dimension(m_oBitmap.getWidth(), m_oBitmap.getHeight())
			  : m_oBounds.getSize();

		// setSize runs setState again, which tiles the background now that it has loaded;
		// notifyResize then realigns this frame and its children.
		setSize(dimension.width, dimension.height, true);
		// Load listeners are one-shot: each is called and then dropped, first added first. A
		// listener added during a callback is also called in this loop.
		while (!m_oLoadListeners.isEmpty())
		{
			((WTFrameLoadListener)m_oLoadListeners.firstElement()).onLoadFrame(this);
			m_oLoadListeners.removeElementAt(0);
		}
		onLoad();
	}

	public void setState(int state)
	{
		// rebuild is true when the state is not STATE_USER and the recorded bitmap size differs
		// from the bounds, so setSize can simply call setState. Example: a STATE_PLAIN frame
		// resized from 50x20 to 60x20 gets a fresh 60x20 bitmap. A non-null STATE_USER bitmap is
		// neither destroyed nor replaced here.
		boolean rebuild = !(state == STATE_USER || m_oBitmapSize.equals(m_oBounds.getSize()));

		if (m_oBitmap != null && rebuild)
			m_oBitmap.destroy();

		if (m_oBitmap == null || rebuild)
		{
			m_oBitmap = m_oWT.createBlankBitmap(m_oBounds.width, m_oBounds.height);
			m_oBitmapSize.setSize(m_oBounds.width, m_oBounds.height);
		}

		// The blit bitmap is rebuilt on every call. A top-level window fills it with the blit
		// color key so that parts no frame covers are keyed out.
		if (m_oBlitBitmap != null)
			m_oBlitBitmap.destroy();

		if (m_oParent == null)
		{
			m_oBlitBitmap = m_oWT.createBlankBitmap(m_oBounds.width, m_oBounds.height);
			m_oBlitBitmap.setColorKey(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());
			m_oBlitBitmap.setColor(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());
		}

		// The state is stored before drawing, so later calls such as setSize, setInnerColor or
		// setColorKey repaint the same state.
		m_iState = state;
		switch (state)
		{
			case STATE_PLAIN:
				// plain grey fill
				m_oBitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
				break;

			case STATE_UP:
			case STATE_DOWN:
				drawFrameState(state == STATE_UP, false);
				break;

			case STATE_DOWNSOFT:
				// Both soft states use drawBorder without the inner ring: STATE_OVER passes raised
				// as true and STATE_DOWNSOFT as false.
				drawBorder(0, 0, m_oBounds.width, m_oBounds.height, false, false);
				break;

			case STATE_OVER:
				drawBorder(0, 0, m_oBounds.width, m_oBounds.height, false, true);
				break;

			case STATE_INVISIBLE:
				// fill with the color key so the frame is see-through; without a key it is left as is
				if (m_oColorKey == null)
					break;
				m_oBitmap.setColorKey(m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue());
				m_oBitmap.setColor   (m_oColorKey.getRed(), m_oColorKey.getGreen(), m_oColorKey.getBlue());
				break;

			case STATE_INNERWINDOW:
				drawFrameState(false, true);
				break;

			case STATE_COLOR:
				m_oBitmap.setColor(m_oColor.getRed(), m_oColor.getGreen(), m_oColor.getBlue());
				break;

			// Needs m_oBGBitmap from setBackground. If it has not loaded yet, nothing is drawn
			// here and onLoadComplete repaints once it has.
			case STATE_BACKGROUND:
				// tile the background bitmap over the frame
				if (m_oBGBitmap.isLoaded())
				{
					int background_width = m_oBGBitmap.getWidth();
					int background_height = m_oBGBitmap.getHeight();
					// Tiles run left to right and top to bottom, and the last column and row are
					// cut to fit. Example: width 100 with a 40-wide tile gives ceil(2.5) = 3
					// columns, and the third copies min(100 - 80, 40) = 20 pixels.
					int background_cols = (int) Math.ceil((float) m_oBounds.width / background_width);
					int background_rows = (int) Math.ceil((float) m_oBounds.height / background_height);
					for (int y = 0; y < background_rows; ++y)
					{
						for (int x = 0; x < background_cols; ++x)
						{
							int width = Math.min(m_oBounds.width - (x * background_width), background_width);
							int height = Math.min(m_oBounds.height - (y * background_height), background_height);
							m_oBitmap.copyRect(m_oBGBitmap, 0, 0, 0, width, height, x * background_width, y * background_height, width, height);
						}
					}
				}
				break;

			case STATE_BORDER:
				m_oBitmap.setColor(m_oBorderColor.getRed(), m_oBorderColor.getGreen(), m_oBorderColor.getBlue());
				// The whole bitmap takes the border color, and the inner color is filled only if
				// some space is left inside. Example: 20x10 with thickness 3 fills 14x4 at (3, 3);
				// with thickness 5 the test 10 > 10 fails and the frame is solid border color.
				if (m_oBounds.width > m_iBorderThickness * 2 && m_oBounds.height > m_iBorderThickness * 2)
				{
					m_oBitmap.setDrawColor(m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue());
					m_oBitmap.drawFillRect(m_iBorderThickness, m_iBorderThickness, m_oBounds.width - m_iBorderThickness * 2, m_oBounds.height - m_iBorderThickness * 2);
				}
				break;

			default:
				break;
			}

		if (m_oParent == null)
		{
			// Only a top-level window attaches here, so its m_oDrop must already exist; the
			// constructor calls setParent, which creates it, before it calls setState.
			m_oDrop.attach(m_oBlitBitmap);
			m_oDrop.setSize(m_oBounds.width, m_oBounds.height);
		}

		requestRedraw();
	}

	/**
	 * Draws a bevel. raised true puts the highlight on the top and left edges and the shadow on the
	 * bottom and right, giving a raised look. raised false swaps them, giving a pressed look. Frames
	 * of 5 pixels or less on a side are skipped. trimShadow is not read.
	 */
	private void drawFrameState(boolean raised, boolean trimShadow)
	{
		if( m_oBounds.width <= 5 || m_oBounds.height <= 5 )
			return;
        int sh  = raised ? BORDER_SHADOW  : BORDER_HILIGHT;
        int hil = raised ? BORDER_HILIGHT : BORDER_SHADOW;
        // The whole bitmap is first filled with the bottom-right color (shadow when raised,
        // highlight when pressed). That fill shows wherever the stripes and the inner fill below
        // do not reach.
        m_oBitmap.setColor(m_frameSHColor[sh][0], m_frameSHColor[sh][1], m_frameSHColor[sh][2]);

        m_oBitmap.setDrawColor(m_frameSHColor[hil][0], m_frameSHColor[hil][1], m_frameSHColor[hil][2]);
		m_oBitmap.drawFillRect(0, 0, m_oBounds.width, m_borderWidth);
		m_oBitmap.drawFillRect(0, 0, m_borderWidth, m_oBounds.height);

        // shade the bottom and right edges
        m_oBitmap.setDrawColor(m_frameSHColor[sh][0], m_frameSHColor[sh][1], m_frameSHColor[sh][2]);
        // Starting at n = 1, each pass draws a one-pixel line on the bottom and right edges,
        // moving inwards and one pixel shorter at each end. With the default width of 2, only one
        // line is drawn on each edge.
        for( int n = 1; n < m_borderWidth; n++ )
        {
    		m_oBitmap.drawFillRect(n,                           m_oBounds.height-n,     m_oBounds.width-n*2, 1);
	    	m_oBitmap.drawFillRect(m_oBounds.width-n,           n,                      1, m_oBounds.height-n*2);
        }

		m_oBitmap.setDrawColor(m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue());
		// The inner area is inset by the bevel width on every side. Example: with width 2, a 30x20
		// frame gets a 26x16 fill at (2, 2).
		m_oBitmap.drawFillRect(m_borderWidth, m_borderWidth, m_oBounds.width-(m_borderWidth*2), m_oBounds.height-(m_borderWidth*2));
	}

	public int getState()
	{
		return m_iState;
	}

	/**
	 * Frame that children attach to. setParent and the constructor both go through this, so a
	 * subclass that overrides it can send new children to another frame.
	 */
	protected WTFrame getAddToFrame()
	{
		return this;
	}

	public void setHandle(int handle)
	{
		// HANDLE_MOVE makes onMouseEvent drag m_oTarget with the pointer; HANDLE_NONE also changes
		// how updateMouse treats a drag that leaves the frame.
		m_iHandle = handle;
	}

	public void setBorder(int thickness, Color color)
	{
		m_iBorderThickness = thickness;
		m_oBorderColor = color;
		setState(STATE_BORDER);
	}

	/**
	 * Two full-size fills offset by one pixel leave a one-pixel edge on the bottom and right in
	 * the first color. The rest takes the second color. raised swaps light and dark. innerRing
	 * adds an inner ring two pixels deep. Frames under 6 pixels on a side are skipped.
	 */
	private void drawBorder(int x, int y, int width, int height, boolean innerRing, boolean raised)
	{
		if( width < 6 || height < 6 )
			return;

		m_oBitmap.setDrawColor(raised ? 127 : 255, raised ? 127 : 255, raised ? 127 : 255);
		m_oBitmap.drawFillRect(x, y, width, height);

		m_oBitmap.setDrawColor(raised ? 255 : 127, raised ? 255 : 127, raised ? 255 : 127);
		m_oBitmap.drawFillRect(x, y, width - 1, height - 1);

		if (innerRing)
		{

			m_oBitmap.setDrawColor(223, 223, 223);
			m_oBitmap.drawFillRect(x + 1, y + 1, width - 2, height - 2);

			m_oBitmap.setDrawColor(0, 0, 0);
			m_oBitmap.drawFillRect(x + 1, y + 1, width - 3, height - 3);
		}

		m_oBitmap.setDrawColor(m_oInnerColor.getRed(), m_oInnerColor.getGreen(), m_oInnerColor.getBlue());
		// The inset is 1 pixel, or 2 with the inner ring. Example: 20x20 without the ring fills
		// 18x18 at (1, 1), which leaves one line of each edge color visible around it.
		m_oBitmap.drawFillRect(x + (innerRing ? 2 : 1), y + (innerRing ? 2 : 1), width - (innerRing ? 4 : 2), height - (innerRing ? 4 : 2));
	}

	public void setNotifyRender(boolean enabled)
	{
		if (enabled)
		{
			if (!renderCollection.contains(this))
				renderCollection.addElement(this);
		}
		else
		{
			renderCollection.removeElement(this);
		}
	}

	private void rePosition()
	{
		// Applies m_iAlign against the parent's size, or the WT size for a top-level window; an
		// axis with no alignment flag keeps its current coordinate. Center is tested before left
		// and right, and middle before top and bottom, so the earlier flag wins when several are
		// set. Example: parent width 200, frame width 50 and padding 10 with ALIGN_CENTER give 100
		// - 25 + 10 = 85.
		Point point = new Point(m_oBounds.x, m_oBounds.y);
		Dimension dimension = m_oParent == null
			? new Dimension(m_oWT.getWidth(), m_oWT.getHeight())
			: new Dimension(m_oParent.m_oBounds.width, m_oParent.m_oBounds.height);

		if ((m_iAlign & ALIGN_CENTER) != 0)
			point.x = dimension.width/2 - m_oBounds.width/2 + m_oPadding.width;
		else if ((m_iAlign & ALIGN_LEFT) != 0)
			point.x = m_oPadding.width;
		else if ((m_iAlign & ALIGN_RIGHT) != 0)
			point.x = dimension.width - m_oBounds.width - m_oPadding.width;

		if ((m_iAlign & VALIGN_MIDDLE) != 0)
			point.y = dimension.height/2 - m_oBounds.height/2 + m_oPadding.height;
		else if ((m_iAlign & VALIGN_TOP) != 0)
			point.y = m_oPadding.height;
		else if ((m_iAlign & VALIGN_BOTTOM) != 0)
			point.y = dimension.height - m_oBounds.height - m_oPadding.height;

		setPosition(point.x, point.y);
	}

	public void onFocus(boolean focused)
	{
	}

	public void onKeyboardEvent(WTEvent event)
	{
	}

	public static void setDefaultShadowColor( int r, int g, int b )
	{
	    m_sr = r;
        m_sg = g;
        m_sb = b;
	}

    public void setInnerColor(Color color)
	{
		// setState repaints the current state so the new inner color shows at once.
		m_oInnerColor = color;
		setState(m_iState);
	}

	public void setFrameShadowColor( int r, int g, int b )
	{
	    // Changes only this frame's shadow row; it shows on the next setState.
	    m_frameSHColor[0][0] = r;
        m_frameSHColor[0][1] = g;
        m_frameSHColor[0][2] = b;
	}

	public static void setDefaultHilightColor( int r, int g, int b )
	{
	    m_hr = r;
        m_hg = g;
        m_hb = b;
	}

	public void setFrameHilightColor( int r, int g, int b )
	{
	    m_frameSHColor[1][0] = r;
        m_frameSHColor[1][1] = g;
        m_frameSHColor[1][2] = b;
	}

	public boolean isVisible()
	{
		// A frame counts as visible only if it and every ancestor have m_bVisible set; the walk
		// stops at the first hidden ancestor.
		boolean visible = m_bVisible;
		WTFrame parent = m_oParent;

		if (visible)
			while ((parent != null) && (visible = parent.m_bVisible))
				parent = parent.m_oParent;
		return visible;
	}

	public void moveBy(int x, int y)
	{
		setPosition(m_oBounds.x + x, m_oBounds.y + y);
	}

	public static void destroyAll()
	{
		WTFrameCursors.destroy();
		// each window removes itself from parentWindows when destroyed
		WTFrame[] windows = new WTFrame[WTFrame.parentWindows.size()];
		WTFrame.parentWindows.copyInto(windows);
		for (int i = 0; i < windows.length; i++)
			windows[i].destroy();

		// Apart from destroying the windows, all shared static state is reset, so frames created
		// later start with empty lists and no focus.
		WTFrame.parentWindows.removeAllElements();
		WTFrame.focusCollection.removeAllElements();
		WTFrame.renderCollection.removeAllElements();

		WTFrame.focusedFrame = null;
		WTFrame.focusIndex = -1;

		System.gc();
	}

	public void setSize(int width, int height)
	{
		setSize(width, height, false);
	}

	public void setSize(int width, int height, boolean notifyListeners)
	{
		// The new size takes effect through setState, which rebuilds m_oBitmap at that size; with
		// notifyListeners, notifyResize also realigns this frame and its children.
		m_oBounds.width = width;
		m_oBounds.height = height;
		setState(m_iState);
		if (notifyListeners)
			notifyResize();
	}

	public void onResize()
	{
	}

	private void mouseOut(boolean withChildren)
	{
		// Event 4 is sent only while MOUSE_OVER is set, so repeated calls give a single mouse-out;
		// with withChildren the whole subtree is cleared.
		if ((m_iMouseStatus & MOUSE_OVER) != 0)
		{
			m_iMouseStatus &= ~MOUSE_OVER;
			notifyMouseListener(4);
		}

		if (withChildren)
		{
			for (int i = 0; i < m_oChildren.size(); i++)
				((WTFrame)m_oChildren.elementAt(i)).mouseOut(true);
		}
	}

	public void out(String message, int format)
	{
		// Format 0 opens the WT debug window and writes to it, 1 passes the message to
		// SceneApplet.title and 2 to SceneApplet.status; any other value does nothing.
		switch( format )
		{
			case 0 :
				m_oWT.debugWindow(true);
				m_oWT.outDebugString(message);
				break;

			case 1 :
				SceneApplet.title(message);
				break;

			case 2 :
				SceneApplet.status(message);
				break;
		}
	}

	public static void updatePositions()
	{
		// Runs notifyResize on each top-level window, so aligned windows are placed again against
		// the current WT size and their children follow.
		if (WTFrame.parentWindows == null)
			return;

		for (int i = 0; i < WTFrame.parentWindows.size(); i++)
			((WTFrame)WTFrame.parentWindows.elementAt(i)).notifyResize();
	}

	public void setPositionRelativeTo(WTFrame parent, int align, int offset)
	{
		// Uses the parent's bounds, so the result is in that frame's coordinate space. Example:
		// parent at x 100 and width 80, this frame 30 wide, offset 5: POSITION_LEFT gives 100 - 35
		// = 65, and POSITION_RIGHT gives 100 + 85 = 185.
		setPosition(
			  parent.m_oBounds.x
			+ ((align & POSITION_LEFT) != 0   ? -(m_oBounds.width + offset)
			:  (align & POSITION_RIGHT) != 0  ?  (parent.m_oBounds.width + offset)
			:  0),
			parent.m_oBounds.y
			+ ((align & POSITION_BELOW) != 0  ?  (parent.m_oBounds.height + offset)
			:  (align & POSITION_ABOVE) != 0	 ? -(m_oBounds.height + offset)
			:  0)
			);
	}

	/**
	 * The loop index is reset to 0 every pass. It ends only because each child's destroy removes
	 * that child from m_oChildren. Children are destroyed before this frame drops its references.
	 * A bitmap in state 7 comes from outside or from the cache and is not destroyed here.
	 */
	public void destroy()
	{
		// each child removes itself from m_oChildren when destroyed
		for (int i = 0; i < m_oChildren.size(); i = 0)
			((WTFrame)m_oChildren.elementAt(i)).destroy();

		(m_oParent == null ? parentWindows : m_oParent.m_oChildren).removeElement(this);
		// a destroyed frame takes no more focus, keys or render events
		setNotifyFocus(false);
		// The frame also leaves the render list, so later render passes no longer call it.
		setNotifyRender(false);
		if (WTFrame.focusedFrame == this)
		{
			WTFrame.focusedFrame = null;
			WTFrame.focusIndex = -1;
		}

		if (m_oBitmap != null && m_iState != STATE_USER)
			m_oBitmap.destroy();

		// Only a top-level window has a drop and a blit bitmap to release.
		if (m_oDrop != null)
		{
			m_oCamera.removeDrop(m_oDrop);
			m_oBlitBitmap.destroy();
			m_oBlitBitmap = null;
		}

		// Afterwards the frame has no children list, camera or WT, so it must not be used again;
		// onDestroy runs last and sees these fields already cleared.
		m_oDrop = null;
		m_oChildren = null;
		m_oCamera = null;
		m_oWT = null;
		m_oTarget = null;
		m_oParent = null;
		m_oBitmapList.clear();
		m_oBitmapList = null;

		onDestroy();
	}

	protected void onDestroy()
	{
	}

	public void setResizeListener(WTFrameResizeListener listener)
	{
		m_oResizeListener = listener;
	}

	public void setColorKey(Color color)
	{
		// A null color removes the key from m_oBitmap. setState then repaints, so STATE_INVISIBLE
		// fills with the new key, or paints nothing when the key is null.
		m_oColorKey = color;
		if (color == null)
			m_oBitmap.unsetColorKey();
		else
			m_oBitmap.setColorKey(color.getRed(), color.getGreen(), color.getBlue());

		setState(m_iState);
	}

	public void toFront()
	{
		// For children, update paints index 0 last; in both lists index 0 gets mouse events first,
		// so the frame ends up on top for drawing and input.
		setSortIndex(0);
		resetDrop();
	}

	public void setHilightWidth( int width )
	{
	    // Takes effect on the next setState.
	    m_borderWidth = width;
	}

	public int getFontWidth(String text)
	{
		return fontMetrics.stringWidth(text);
	}

	private int getClientY()
	{
		// Offset inside the top-level window's blit bitmap: the sum of the y positions of this
		// frame and its ancestors, counting the top-level window as 0. Example: top-level at y
		// 200, child at 20 and grandchild at 5 give 25.
		return m_oParent != null ? m_oBounds.y + m_oParent.getClientY() : 0;
	}

	public void removeLoadListener(WTFrameLoadListener listener)
	{
		m_oLoadListeners.removeElement(listener);
	}

	public void setFocusListener(WTFrameFocusListener listener)
	{
		m_oFocusListener = listener;
	}

	public void fitWindowContents()
	{
		// Sizes the frame to the extent of its visible children and notifies resize listeners.
		Dimension dimension = getContentDimensions();
		setSize(dimension.width, dimension.height, true);
	}

	public void setPosition(int x, int y)
	{
		m_oBounds.x = x;
		m_oBounds.y = y;
		// A top-level window moves its drop at once; a child only changes its bounds and is
		// repainted on the next redraw of its window.
		if (m_oParent == null)
			m_oDrop.setPosition(x, y);

		requestRedraw();
	}

	public void setNotifyFocus(boolean enabled)
	{
		// Removing first keeps the frame in the list no more than once; enabling again moves it to
		// the end of the focus order.
		focusCollection.removeElement(this);
		if (enabled)
			focusCollection.addElement(this);
	}

	public int getY()
	{
		return m_oBounds.y;
	}

	public int getHeight()
	{
		return m_oBounds.height;
	}

	public void onMouseEvent(WTFrame frame, WTFrameMouseEvent event)
	{
		// a frame with handle 1 drags its target around
		switch (event.type)
		{
		case 21:
			switch (m_iHandle)
			{
				case HANDLE_MOVE:
					// The target moves by the pointer's travel since the press. Example: press at
					// (100, 100) with the target at (40, 50) and the pointer now at (130, 90)
					// gives (70, 40).
					m_oTarget.setAbsolutePosition(m_oClickPosition.x + event.absoluteX - m_oClickPoint.x, m_oClickPosition.y	+ event.absoluteY - m_oClickPoint.y);
				break;
				default:
					break;
			}

			break;

		case 6:
			switch (m_iHandle)
			{
				case HANDLE_MOVE:
					// updateMouse sends event 6 when a press sets MOUSE_DRAG and sends event 21
					// only while MOUSE_DRAG is set, so the drag origin is recorded before any move
					// is applied.
					m_oClickPoint = new Point(event.absoluteX, event.absoluteY);
					m_oClickPosition = m_oTarget.getAbsolutePosition();
					break;
				default:
					break;
			}
			break;

		default:
			break;
		}
	}

	public WTFrame getTopParent()
	{
		WTFrame parent = this;
		while (parent.m_oParent != null)
			parent = parent.m_oParent;
		return parent;
	}

	public void onRenderEvent(WTEvent event)
	{
	}

	private BoundsRect getClippingRect()
	{
		// Returns this frame's rectangle in blit bitmap coordinates, cut to each ancestor's
		// rectangle. Right and bottom are exclusive edges. When the frame lies outside an
		// ancestor, right can end up at or before left, which update tests for.
		if (m_oParent == null)
			return new BoundsRect(0, 0, m_oBounds.width, m_oBounds.height);

		BoundsRect parentClip = m_oParent.getClippingRect();
		BoundsRect clip = new BoundsRect(getClientX(), getClientY(), getClientX() + m_oBounds.width, getClientY() + m_oBounds.height);
		if (clip.left < parentClip.left)
			clip.left = parentClip.left;

		if (clip.top < parentClip.top)
			clip.top = parentClip.top;

		if (clip.right > parentClip.right)
			clip.right = parentClip.right;

		if (clip.bottom > parentClip.bottom)
			clip.bottom = parentClip.bottom;

		return clip;
	}

	private boolean updateMouse(int x, int y, int buttonState, int type)
	{
		// x and y are in the parent's coordinates, or the pointer position for a top-level window,
		// and children get them shifted by this frame's position. A frame is skipped outright only
		// when the pointer is outside, no mouse flag is set and no child holds mouse focus;
		// otherwise it must run to send mouse-outs and finish drags.
		if (m_iMouseFocusChildIndex == -1 && (!m_oBounds.contains(x, y) && m_iMouseStatus == 0))
		{
			return false;
		}
		else
		{
			// During a drag the children are skipped, so the drag stays with this frame even when
			// the pointer crosses them. Children are tried from index 0, the topmost.
			if ((m_iMouseStatus & MOUSE_DRAG) == 0 && m_bVisible)
				for (int childIndex = 0; childIndex < m_oChildren.size(); childIndex++)
				{
					if (((WTFrame)m_oChildren.elementAt(childIndex)).updateMouse(x - m_oBounds.x, y - m_oBounds.y, buttonState, type))
					{
						// A child took the event, so this frame loses its over state, and a child
						// after it that held mouse focus before gets a full mouse-out.
						mouseOut(false);
						// the index is stale, and may be past the end, once that child is destroyed
						if (m_iMouseFocusChildIndex > childIndex && m_iMouseFocusChildIndex < m_oChildren.size())
							((WTFrame)m_oChildren.elementAt(m_iMouseFocusChildIndex)).mouseOut(true);

						m_iMouseFocusChildIndex = childIndex;
						return m_bReturn;
					}
				}

			// From here this frame handles the event itself. A hidden frame, or one with mouse
			// events turned off, declines unless a mouse flag is still set.
			m_iMouseFocusChildIndex = -1;
			if (m_iMouseStatus == 0 && (!m_bVisible || !m_bProcessMouseEvents))
				return false;

			// Outside the parent's own area, this frame and its children get a mouse-out unless a
			// drag is in progress.
			if (m_oParent != null && (m_iMouseStatus & MOUSE_DRAG) == 0	&& !new Rectangle(m_oParent.m_oBounds.getSize()).contains(x, y))
			{
				mouseOut(true);
				return false;
			}
			boolean isMouseInBounds = m_oBounds.contains(x, y);
			if (!isMouseInBounds && (m_iMouseStatus & MOUSE_DRAG) == 0)
			{
				mouseOut(false);
				return false;
			}

			// The event holds the absolute pointer position and the position relative to this
			// frame. During a drag with buttonState 1, event 21 is sent; with buttonState 0, event
			// 2 is sent.
			m_oMouseEvent.setValues(WTFrame.AbsolutePoint.x, WTFrame.AbsolutePoint.y, x - m_oBounds.x, y - m_oBounds.y, buttonState, type);
			if ((m_iMouseStatus & MOUSE_DRAG) != 0 && buttonState == 1)
				notifyMouseListener(21);
			else if (buttonState == 0)
				notifyMouseListener(2);

			// button released while dragging
			if ((m_iMouseStatus & MOUSE_DRAG) != 0 && buttonState == 0)
				type = 7;

			// On entering, event 3 is sent, or event 6 if a drag is already in progress. A drag
			// that leaves the frame sends a mouse-out only for frames without a handle, so a move
			// handle keeps its over state while the pointer runs ahead of it.
			if (isMouseInBounds)
			{
				if ((m_iMouseStatus & MOUSE_OVER) == 0)
				{
					m_iMouseStatus |= MOUSE_OVER;
					notifyMouseListener((m_iMouseStatus & MOUSE_DRAG) == 0 ? 3 : 6);
				}
			}
			else if ((m_iMouseStatus & MOUSE_DRAG) != 0 && m_iHandle == HANDLE_NONE)
				mouseOut(false);

			// Types 5 and 6 start a drag: the frame comes to front and takes focus if it is in the
			// focus list, otherwise any focused frame loses focus. Type 7 ends a drag, clearing
			// every flag, and if the pointer is still inside it also sends 20 and then 3 or 4
			// depending on visibility.
			switch (type)
			{
			case 5:
			case 6:
				m_iMouseStatus |= MOUSE_DRAG;
				if (focusCollection.contains(this))
					toFront();

				if (WTFrame.focusedFrame != this)
					if (focusCollection.contains(this))
					{
						WTFrame.focusIndex = WTFrame.focusCollection.indexOf(this);
						notifyFocus(true);
					}
					else if (WTFrame.focusedFrame != null)
						WTFrame.focusedFrame.notifyFocus(false);

				notifyMouseListener(6);
				break;

			case 7:
				if ((m_iMouseStatus & MOUSE_DRAG) != 0)
				{
					m_iMouseStatus = MOUSE_NONE;
					notifyMouseListener(7);
					if (m_oBounds.contains(x, y))
					{
						notifyMouseListener(20);
						notifyMouseListener(isVisible() ? 3 : 4);
					}
				}
				break;

			default:
				break;

			}
			return m_bReturn;
	}
	}

	private int getClientX()
	{
		// Offset inside the top-level window's blit bitmap: the sum of the x positions of this
		// frame and its ancestors, counting the top-level window as 0.
		return m_oParent != null ? m_oBounds.x + m_oParent.getClientX() : 0;
	}

	public int getX()
	{
		return m_oBounds.x;
	}

	public void setNotifyMouseEvent(boolean b)
	{
		m_bProcessMouseEvents = b;
	}

	public static boolean processKeyboardEvent(WTEvent event)
	{
		// Tab with state 0 calls focusNextFrame, and shift and control are recorded as down when
		// state is 1. The focused frame still receives every key, Tab included; the return value
		// only says whether some frame had focus.
		int type = event.getKey();
		int state = event.getKeyState();
		switch (type)
		{
		case KeyEvent.VK_TAB:
			if (state == 0)
				focusNextFrame();
			break;

		case KeyEvent.VK_SHIFT:
			WTFrame.SHIFT_DOWN = state == 1;
			break;

		case KeyEvent.VK_CONTROL:
			WTFrame.CTRL_DOWN = state == 1;
			break;

		default:
			break;
		}

		if (WTFrame.focusedFrame != null)
		{
			WTFrame.focusedFrame.onKeyboardEvent(event);

			if (WTFrame.focusedFrame.m_oKeyListener != null)
				WTFrame.focusedFrame.m_oKeyListener.onKeyEvent(focusedFrame, event);

			return true;
		}
		return false;
	}

	public void onLoad()
	{
	}

	public void setAlign(int align, int width, int height)
	{
		// Stores the alignment and padding that rePosition reads, then places the frame at once;
		// later resizes through notifyResize keep it aligned.
		m_iAlign = align;
		m_oPadding = new Dimension(width, height);
		rePosition();
	}

	protected void setMouseReturnValue(boolean  value)
	{
		m_bReturn = value;
	}

	private void update()
	{
		try
		{
			// A hidden frame skips itself and its whole subtree.
			if (!m_bVisible)
				return;

			// Only the top-level call clears the blit bitmap to the key color before any frame
			// paints over it.
			if (m_oParent == null && m_oBlitBitmap != null)
				m_oBlitBitmap.setColor(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());

			if (m_oBitmap != null && m_oBitmap.isLoaded())
			{
				BoundsRect clipRect = getClippingRect();
				// The source offset is how far the clip cuts into the frame. Example: a child at
				// client x -10, 30 wide, under a 100-wide window clips to 0..20, so 20 pixels are
				// copied starting at x 10 of its bitmap.
				Rectangle rectangle = new Rectangle(clipRect.left - getClientX(), clipRect.top - getClientY(), clipRect.right - clipRect.left, clipRect.bottom - clipRect.top);

				if (rectangle.width > 0 && rectangle.height > 0)
				{
					WTBitmap wtBitmap = getTopParent().m_oBlitBitmap;
					wtBitmap.copyRect(m_oBitmap, 0, rectangle.x, rectangle.y, rectangle.width, rectangle.height, clipRect.left, clipRect.top, clipRect.right - clipRect.left, clipRect.bottom - clipRect.top);
				}

				// Children are painted from the last index down to 0, so index 0 ends up on top; a
				// frame whose bitmap has not loaded hides its whole subtree.
				for (int i = m_oChildren.size() - 1; i >= 0; i--)
					((WTFrame)m_oChildren.elementAt(i)).update();
			}
		}
		catch (Exception exception)
		{
			// An exception ends painting of this subtree and is printed instead of reaching the
			// render loop.
			exception.printStackTrace();
		}
	}

	public void setBitmap(String path)
	{
		// Goes through the per-frame bitmap cache and switches to STATE_USER; the frame takes the
		// bitmap's size once it has loaded.
		setBitmap(createBitmap(path));
	}

	public void setBitmap(WTBitmap bitmap)
	{
		// The caller's bitmap becomes m_oBitmap, and in STATE_USER neither setState nor destroy
		// destroys it.
		m_oBitmap = bitmap;
		assignBitmap(m_oBitmap, STATE_USER);
	}

	public WTBitmap getBitmap()
	{
		return m_oBitmap;
	}

	public WTFrame[] getChildren()
	{
		// A new array, so later changes to the children list do not affect it; callers can destroy
		// children while walking it.
		WTFrame[] frames = new WTFrame[m_oChildren.size()];
		m_oChildren.copyInto(frames);
		return frames;
	}

	public void setFrontDrop(boolean front)
	{
		// processMouseEvent reads this flag to choose the pass in which the window is tested; the
		// drop is recreated so the camera gets the new flag.
		m_bFrontDrop = front;
		if (m_oDrop != null)
		{
			m_oCamera.removeDrop(m_oDrop);
			m_oDrop = m_oCamera.addDrop(m_oBlitBitmap, m_bFrontDrop);
		}

		toFront();
	}

	public String getName()
	{
		return m_oName;
	}

	public void setBlitColorKey(Color color)
	{
		// Ignored for child frames, which have no blit bitmap; update refills with this key on the
		// next redraw.
		if (m_oBlitBitmap == null)
			return;
		m_oBlitColorKey = color;
		m_oBlitBitmap.setColorKey(m_oBlitColorKey.getRed(), m_oBlitColorKey.getGreen(), m_oBlitColorKey.getBlue());
		requestRedraw();
	}

	public void addLoadListener(WTFrameLoadListener listener)
	{
		m_oLoadListeners.addElement(listener);
	}

	public void setMouseListener(WTFrameMouseListener listener)
	{
		m_oMouseListener = listener;
	}

	public void setName(String name)
	{
		m_oName = name;
	}

	public Rectangle getBounds()
	{
		return m_oBounds;
	}

	public int getWidth()
	{
		return m_oBounds.width;
	}

	void notifyFocus(boolean focused)
	{
		// The frame that had focus is told first that it lost it; that inner call finds itself
		// focused, so it does not recurse further. Passing false clears focusedFrame but leaves
		// focusIndex, so the next Tab steps on from it.
		if (WTFrame.focusedFrame != null && WTFrame.focusedFrame != this)
			WTFrame.focusedFrame.notifyFocus(false);

		onFocus(focused);
		WTFrame.focusedFrame = focused ? this : null;
		if (m_oFocusListener != null)
			m_oFocusListener.onFocusFrame(this, focused);
	}

	public boolean hasFocus()
	{
		return WTFrame.focusedFrame == this;
	}

	public void setAbsolutePosition(int x, int y)
	{
		// Converts to the parent's coordinates by subtracting the parent's absolute position.
		// Example: parent at absolute (100, 50) and target (130, 70) give position (30, 20).
		Point point = m_oParent == null ? new Point(0, 0) : m_oParent.getAbsolutePosition();
		setPosition(x - point.x, y - point.y);
	}

	public Point getAbsolutePosition()
	{
		// Adds the positions of this frame and each ancestor, ending with the top-level window's
		// drop position.
		Point point = new Point(0, 0);
		WTFrame frame = this;
		do
		{
			point.translate(frame.m_oBounds.x, frame.m_oBounds.y);
			frame = frame.m_oParent;
		}
		while (frame != null);
		return point;
	}

	public void setTarget(WTFrame frame)
	{
		// null makes the frame its own target. The constructor passes the parent, so a move handle
		// drags its parent by default, or itself for a top-level window.
		m_oTarget = (frame == null ? this : frame);
	}

	public void setBackground(String path)
	{
		setBackground(createBitmap(path));
	}

	public void setBackground(WTBitmap bitmap)
	{
		m_oBGBitmap = bitmap;
		assignBitmap(m_oBGBitmap, STATE_BACKGROUND);
	}

	protected void requestRedraw()
	{
		// Redraw is tracked only on the top-level window; the repaint itself waits for
		// redrawAllWindows.
		getTopParent().m_bRedraw = true;
	}

	public WTFrame(WTCamera camera, int width, int height)
	{
		this(camera, 0, 0, width, height, STATE_INVISIBLE, HANDLE_NONE);
	}

	public WTFrame(WTCamera camera, int x, int y, int width, int height)
	{
		this(camera, x, y, width, height, STATE_INVISIBLE, HANDLE_NONE);
	}

	public WTFrame(WTCamera camera, int x, int y, int width, int height, int state,
			int handle)
	{
		this((Object) camera, x, y, width, height, state, handle);
	}

	public WTFrame(WTFrame parent, int width, int height)
	{
		this(parent, 0, 0, width, height, STATE_INVISIBLE, HANDLE_NONE);
	}

	public WTFrame(WTFrame parent, int x, int y, int width, int height)
	{
		this(parent, x, y, width, height, STATE_INVISIBLE, HANDLE_NONE);
	}

	public WTFrame(WTFrame parent, int x, int y, int width, int height, int state,
			int handle)
	{
		this((Object) parent, x, y, width, height, state, handle);
	}

	/**
	 * object is a WTCamera for a top-level window, or a WTFrame for a child, from which camera and
	 * WT are taken. The order matters: setParent needs m_oBounds to place the drop and align,
	 * setState needs the drop that setParent creates, and setPosition then moves the drop to x, y.
	 */
	protected WTFrame(Object object, int x, int y, int width, int height,
			  int state, int handle)
	{
        // Colors are copied from the static defaults here, so later changes to the defaults do not
        // reach this frame.
        m_frameSHColor[0][0] = m_sr;
        m_frameSHColor[0][1] = m_sg;
        m_frameSHColor[0][2] = m_sb;

        m_frameSHColor[1][0] = m_hr;
        m_frameSHColor[1][1] = m_hg;
        m_frameSHColor[1][2] = m_hb;

		m_oCamera = object instanceof WTCamera ? (WTCamera) object : ((WTFrame) object).m_oCamera;
		m_oWT = object instanceof WTCamera ? m_oCamera.getCreator() : ((WTFrame) object).m_oWT;
		// Cursors are set up by the first frame built while WTFrameCursors.hand is still null.
		if (WTFrameCursors.hand == null)
			WTFrameCursors.init(m_oWT);
		m_oBounds.setBounds(x, y, width, height);
		setParent(object instanceof WTFrame ? ((WTFrame) object).getAddToFrame() : null);
		setState(state);
		setHandle(handle);
		setPosition(x, y);
		setTarget(m_oParent);
	}

	public void setParent(Object object)
	{
		// Anything that is neither a WTFrame nor a WTCamera, and the current parent, is ignored;
		// null or a camera makes the frame top-level.
		if (object != null && ((!(object instanceof WTFrame) && !(object instanceof WTCamera)) || object == m_oParent))
			return;
		if (m_oParent == null)
		{
			// Leaving top-level status releases the drop and the blit bitmap; a child only leaves
			// its parent's list and has that parent's window redrawn.
			if (m_oDrop != null)
			{
				m_oCamera.removeDrop(m_oDrop);
				m_oBlitBitmap.destroy();
				m_oBlitBitmap = null;
				m_oDrop = null;
			}
			parentWindows.removeElement(this);
		}
		else
		{
			m_oParent.m_oChildren.removeElement(this);
			m_oParent.requestRedraw();
		}
		if (!(object instanceof WTCamera) && object != null)
		{
			m_oParent = ((WTFrame) object).getAddToFrame();
			// New children go to index 0, the front.
			m_oParent.m_oChildren.insertElementAt(this, 0);
		}
		else
		{
			// The drop starts with an empty 0x0 bitmap. setState, here or later in the constructor
			// while m_iState is still -1, attaches the real blit bitmap.
			m_oDrop = m_oCamera.addDrop(m_oWT.createBlankBitmap(0, 0), m_bFrontDrop);
			m_oDrop.setPosition(m_oBounds.x, m_oBounds.y);
			parentWindows.insertElementAt(this, 0);
			// m_oParent is cleared before setState so that setState takes the top-level path.
			m_oParent = null;
			if( m_iState != -1 )
				setState( m_iState );
		}
		rePosition();
		requestRedraw();
	}

	public static boolean processMouseEvent(WTEvent event)
	{
		WTFrame.AbsolutePoint.move(event.getX(), event.getY());
		// Returns true when some window claimed the event.
		if (processMouseEvent(event.getButtonState(), event.getType()) > -1)
			return true;
		else
			return false;
	}

	private static int processMouseEvent(int buttonState, int mouseEvent)
	{
		// front drops get the event first, then back drops
		for (int pass = 0; pass < 2; pass++)
		{
			for (int frameIndex = 0; frameIndex < WTFrame.parentWindows.size(); frameIndex++)
			{
				WTFrame frame = (WTFrame)WTFrame.parentWindows.elementAt(frameIndex);
				// Pass 0 tests windows with m_bFrontDrop set and pass 1 the others, each pass in
				// list order.
				if ( (pass == 0 && frame.m_bFrontDrop == false) || (pass == 1 && frame.m_bFrontDrop == true) )
					continue;

				if (frame.updateMouse(WTFrame.AbsolutePoint.x, WTFrame.AbsolutePoint.y, buttonState, mouseEvent))
				{
					// A window after this one that held the mouse before gets a full mouse-out,
					// because it is not tested for this event.
					if (WTFrame.mouseFocusParentIndex > frameIndex && WTFrame.mouseFocusParentIndex < WTFrame.parentWindows.size())
						((WTFrame)WTFrame.parentWindows.elementAt(WTFrame.mouseFocusParentIndex)).mouseOut(true);
					WTFrame.mouseFocusParentIndex = frameIndex;
					return frameIndex;
				}
			}
		}

		// No window claimed event 6, so the focused frame loses focus.
		if (mouseEvent == 6 && WTFrame.focusedFrame != null)
			WTFrame.focusedFrame.notifyFocus(false);
		return -1;
	}

	public void setVisible(boolean visible)
	{
		// A top-level window also hides its drop; a hidden child is skipped by update together
		// with its subtree.
		if (m_oParent == null)
			m_oDrop.setVisible(visible);

		m_bVisible = visible;
		requestRedraw();
	}

	public void setColor(Color color)
	{
		m_oColor = color;
		// Switches to STATE_COLOR, which fills the whole bitmap with this color.
		setState(STATE_COLOR);
	}

	private void notifyResize()
	{
		// This frame realigns, then its hook and listener run, then each child repeats the same,
		// so children align against the parent's final size.
		rePosition();
		onResize();

		if (m_oResizeListener != null)
			m_oResizeListener.onResizeFrame(this);

		for (int i = 0; i < m_oChildren.size(); i++)
			((WTFrame)m_oChildren.elementAt(i)).notifyResize();
	}

	public static boolean processRenderEvent(WTEvent event)
	{
		// Dirty windows repaint before render subscribers run; the method returns false in every
		// case.
		WTFrame.RUN_TIME += event.getInterval();
		redrawAllWindows();

		for (int i = 0; i < WTFrame.renderCollection.size(); i++)
			((WTFrame)WTFrame.renderCollection.elementAt(i)).onRenderEvent(event);
		return false;
	}

	public WTFrame getParent()
	{
		return m_oParent;
	}

	public void toBack()
	{
		// 1000000 is clamped to the last index by setSortIndex. Top-level drops are then re-added
		// from the back of the list to the front, so index 0 is re-added last.
		setSortIndex(1000000);
		if (m_oParent == null)
			for (int i = WTFrame.parentWindows.size() - 1; i >= 0; i--)
				((WTFrame)WTFrame.parentWindows.elementAt(i)).resetDrop();
	}

	public boolean isLoaded()
	{
		return m_bLoaded;
	}

	public static void redrawAllWindows()
	{
		for (int i = 0; i < WTFrame.parentWindows.size(); i++)
		{
			WTFrame frame = (WTFrame)WTFrame.parentWindows.elementAt(i);
			// Only windows marked by requestRedraw repaint. The flag is cleared before update, so
			// a request made during the paint marks the window again for the next pass.
			if (frame.m_bRedraw)
			{
				frame.m_bRedraw = false;
				frame.update();
			}
		}
	}

	public WT getWT()
	{
		return m_oWT;
	}

	public void setSortIndex(int index)
	{
		// Example: with three siblings, index 1000000 clamps to 2 and the frame moves to the end.
		// Each sibling then requests a redraw, which for children marks their shared top-level
		// window.
		Vector windows = m_oParent == null ? WTFrame.parentWindows : m_oParent.m_oChildren;
		if (windows.indexOf(this) == index)
			return;

		index = Math.max(0, Math.min(windows.size() - 1, index));
		windows.removeElement(this);
		windows.insertElementAt(this, index);

		for (int i = windows.size() - 1; i >= 0; i--)
			((WTFrame)windows.elementAt(i)).requestRedraw();
	}

	public Dimension getContentDimensions()
	{
		// Example: visible children at (10, 5) sized 40x20 and at (60, 0) sized 30x10 give 90x25.
		// Hidden children are ignored, and neither side goes below 0.
		Dimension dimension = new Dimension();
		for (int childIndex = 0; childIndex < m_oChildren.size(); childIndex++)
		{
			WTFrame frame = (WTFrame)m_oChildren.elementAt(childIndex);
			if (frame.m_bVisible)
			{
				dimension.width = Math.max(dimension.width, frame.m_oBounds.x + frame.m_oBounds.width);
				dimension.height = Math.max(dimension.height, frame.m_oBounds.y + frame.m_oBounds.height);
			}
		}
		return dimension;
	}

	public Object getUserData()
	{
		return m_oUserData;
	}

	public void setUserData(Object object)
	{
		m_oUserData = object;
	}

	WTBitmap createBitmap(String path)
	{
		// Each frame caches bitmaps by path, and the name is set to the path so onLoadComplete can
		// match the load. destroy clears the cache without destroying the bitmaps.
		WTBitmap bitmap = (WTBitmap)m_oBitmapList.get(path);
		if (bitmap == null)
		{
			m_oBitmapList.put(path, bitmap = m_oWT.createBitmap(path));
			bitmap.setName(path);
		}
		return bitmap;
	}

	private void assignBitmap(WTBitmap bitmap, int state)
	{
		// A null bitmap makes the frame STATE_INVISIBLE. Otherwise the state is set directly,
		// without setState, so nothing is painted until onLoadComplete runs: at once if the bitmap
		// is already loaded, or later through its onload callback.
		if (bitmap == null)
		{
			m_oBitmap = null;
			setState(STATE_INVISIBLE);
			return;
		}

		m_iState = state;
		m_oFilePath = bitmap.getName();
		m_bLoaded = false;

		if (bitmap.isLoaded())
			onLoadComplete(bitmap);
		else
			bitmap.setOnLoad(this);
	}

	/**
	 * Steps forwards from focusIndex and wraps with modulo. Example: with size 4 and focusIndex 2,
	 * it tries 3, 0, 1; with no focus yet (-1) it tries 0 to 3. Only visible frames can take
	 * focus. If none qualifies, focus stays as it was.
	 */
	public static void focusNextFrame()
	{
		if (WTFrame.focusCollection.isEmpty())
		{
			return;
		}
		else
		{
			int count = Math.max(WTFrame.focusIndex, 0) + WTFrame.focusCollection.size();
			for (int index = WTFrame.focusIndex + 1; index < count; index++)
			{
				int idx = index % WTFrame.focusCollection.size();
				if (((WTFrame)WTFrame.focusCollection.elementAt(idx)).isVisible())
				{
					((WTFrame)WTFrame.focusCollection.elementAt((WTFrame.focusIndex = idx))).notifyFocus(true);
					return;
				}
			}

			return;
		}
	}

	/**
	 * Edge-based rectangle used for clipping, in blit bitmap coordinates; right and bottom are
	 * exclusive.
	 */
	private class BoundsRect
	{
		int left;
		int top;
		int right;
		int bottom;

		BoundsRect(int left, int top, int right, int bottom)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}
}
