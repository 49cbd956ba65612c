/*
 * Builds a fixed set of mouse-cursor bitmaps into public static fields, and can drop them again.
 * init(WT) must run before any field is read, because each field stays null until then, and
 * destroy() sets them all back to null. Each cursor is a blank bitmap given a colour key and then
 * painted in layers through draw, one colour per call, with later calls painting over earlier
 * ones. The same draw helper is package-visible, so other frame image code paints its point tables
 * with it.
 */
package oblario.util.gui;

import java.awt.Color;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

public class WTFrameCursors
    implements WTFrameConstants
{

    /**
     * The three codes are separate case labels in draw's switch, so giving two of them the same
     * value would stop the class compiling.
     */
    static final int DRAW_LINE = 0;
    static final int DRAW_PIXEL = 1;
    static final int DRAW_RECT = 2;
    /**
     * Cursor bitmaps shared across the program; each is null until init runs and null again after
     * destroy.
     */
    public static WTBitmap resize;
    public static WTBitmap hand;
    public static WTBitmap textCursor;
    public static WTBitmap crosshair;
    public static WTBitmap resizeBottomLeft;
    public static WTBitmap resizeBottomRight;
    public static WTBitmap resizeHorizontal;
    public static WTBitmap resizeVertical;

    /**
     * Draws every row of points in one colour. The mode matches DRAW_LINE (0), DRAW_PIXEL (1) or
     * DRAW_RECT (2); any other value sets the colour and draws nothing. Line rows hold x1, y1, x2,
     * y2, pixel rows hold x, y, and rect rows hold x, y, width, height. Rows shorter than the mode
     * needs throw ArrayIndexOutOfBoundsException, and an empty array draws nothing.
     */
    static void draw(WTBitmap bitmap, int points[][], Color color, int mode)
    {
        // Only the red, green and blue parts are passed on, so any alpha in the Color is dropped.
        bitmap.setDrawColor(color.getRed(), color.getGreen(), color.getBlue());
        switch(mode)
        {
        default:
            break;
        case DRAW_LINE:
            for(int j = 0; j < points.length; j++)
                bitmap.drawLine(points[j][0], points[j][1], points[j][2], points[j][3]);

            break;

        case DRAW_PIXEL:
            for(int k = 0; k < points.length; k++)
                bitmap.drawPixel(points[k][0], points[k][1]);

            break;

        case DRAW_RECT:
            for(int l = 0; l < points.length; l++)
                bitmap.drawFillRect(points[l][0], points[l][1], points[l][2], points[l][3]);

            break;
        }
    }

    public static void destroy()
    {
        // Only the references are cleared and no method is called on the bitmaps; a field read
        // after this gives null until init is called again.
        hand = resize = resizeVertical = resizeHorizontal = resizeBottomRight = resizeBottomLeft = crosshair = textCursor = null;
    }

    /**
     * Each call creates every cursor afresh from the given WT and overwrites whatever the fields
     * held before.
     */
    public static void init(WT wt)
    {
        // The bitmap is 17 by 22, and every outline and fill coordinate below stays inside x 0 to
        // 16 and y 0 to 21.
        hand = wt.createBlankBitmap(17, 22);
        // Black is the key here, which is why the outline below uses (10, 10, 10) rather than pure
        // black, which would equal the key.
        hand.setColorKey(0, 0, 0);
        int handOutline[][] = {
            {
                0, 11, 2, 13
            }, {
                2, 14, 3, 15
            }, {
                3, 16, 4, 17
            }, {
                4, 18, 5, 19
            }, {
                5, 20, 5, 21
            }, {
                6, 21, 14, 21
            }, {
                14, 20, 14, 19
            }, {
                15, 18, 15, 16
            }, {
                16, 15, 16, 9
            }, {
                15, 8, 13, 7
            }, {
                13, 8, 13, 10
            }, {
                12, 6, 10, 6
            }, {
                10, 7, 10, 9
            }, {
                9, 5, 8, 5
            }, {
                7, 9, 7, 1
            }, {
                6, 0, 5, 0
            }, {
                4, 1, 4, 13
            }, {
                3, 10, 2, 9
            }, {
                2, 9, 0, 9
            }, {
                0, 10, 0, 11
            }
        };
        draw(hand, handOutline, new Color(10, 10, 10), DRAW_LINE);
        // The white rectangles go on after the outline, so white covers any outline pixel they
        // share; for example {5, 1, 2, 9} fills x 5 to 6, y 1 to 9, between the outline columns at
        // x 4 and x 7.
        int handFill[][] = {
            {
                1, 10, 2, 2
            }, {
                2, 11, 2, 2
            }, {
                3, 13, 1, 2
            }, {
                4, 14, 11, 3
            }, {
                5, 17, 10, 2
            }, {
                6, 19, 8, 2
            }, {
                14, 9, 2, 7
            }, {
                5, 10, 9, 4
            }, {
                5, 1, 2, 9
            }, {
                8, 6, 2, 4
            }, {
                11, 7, 2, 3
            }
        };
        draw(hand, handFill, Color.white, DRAW_RECT);
        // The bitmap is 17 by 17, and the two lines cross at (8, 8), the middle pixel in both
        // directions.
        crosshair = wt.createBlankBitmap(17, 17);
        // Keying and filling with the same magenta means any pixel that no later drawing touches
        // has the key colour; the other cursors below repeat this pattern.
        crosshair.setColorKey(255, 0, 255);
        crosshair.setColor(255, 0, 255);
        crosshair.drawLine(8, 0, 8, 16);
        crosshair.drawLine(0, 8, 16, 8);
        textCursor = wt.createBlankBitmap(9, 18);
        textCursor.setColorKey(255, 0, 255);
        textCursor.setColor(255, 0, 255);
        // On the 9 by 18 bitmap these give a top bar on rows 0 to 2, a stem at x 3 to 5 on rows 3
        // to 14, and a bottom bar on rows 15 to 17.
        int textCursorBars[][] = {
            {
                0, 0, 9, 3
            }, {
                3, 3, 3, 12
            }, {
                0, 15, 9, 3
            }
        };
        // The white bars for the I-beam go down first. The dark strokes below then overlay
        // them, so swapping the two calls would hide the strokes.
        draw(textCursor, textCursorBars, Color.white, DRAW_RECT);
        // The strokes sit inside the white: a centre line at x 4 from row 2 to 15, and short lines
        // on rows 1 and 16 that leave x 4 out.
        int textCursorStrokes[][] = {
            {
                1, 1, 3, 1
            }, {
                5, 1, 7, 1
            }, {
                4, 2, 4, 15
            }, {
                1, 16, 3, 16
            }, {
                5, 16, 7, 16
            }
        };
        draw(textCursor, textCursorStrokes, new Color(10, 10, 10), DRAW_LINE);
        // This is the white body of the diagonal resize cursor. It is built before its bitmap
        // exists and is only drawn once the bitmap below is keyed.
        int resizeBottomLeftBody[][] = {
            {
                0, 9, 6, 6
            }, {
                0, 8, 3, 1
            }, {
                6, 12, 1, 3
            }, {
                4, 8, 3, 3
            }, {
                5, 7, 3, 3
            }, {
                6, 6, 3, 3
            }, {
                7, 5, 3, 3
            }, {
                8, 4, 3, 3
            }, {
                9, 0, 6, 6
            }, {
                8, 0, 1, 3
            }, {
                12, 6, 3, 1
            }
        };
        // On this 15 by 15 bitmap the outline runs one diagonal from (3, 11) to (11, 3), with
        // L-shaped corners at the bottom left and the top right.
        resizeBottomLeft = wt.createBlankBitmap(15, 15);
        resizeBottomLeft.setColorKey(255, 0, 255);
        resizeBottomLeft.setColor(255, 0, 255);
        draw(resizeBottomLeft, resizeBottomLeftBody, Color.white, DRAW_RECT);
        int resizeBottomLeftOutline[][] = {
            {
                1, 9, 1, 13
            }, {
                1, 13, 5, 13
            }, {
                2, 10, 2, 12
            }, {
                2, 12, 4, 12
            }, {
                3, 11, 11, 3
            }, {
                9, 1, 13, 1
            }, {
                13, 1, 13, 5
            }, {
                10, 2, 12, 2
            }, {
                12, 2, 12, 4
            }
        };
        // Pure black is usable here because this bitmap's key is magenta.
        draw(resizeBottomLeft, resizeBottomLeftOutline, Color.black, DRAW_LINE);
        // Each rectangle is the bottom-left one flipped top to bottom, with y becoming 15 minus y
        // minus height; for example {4, 8, 3, 3} becomes {4, 4, 3, 3}.
        int resizeBottomRightBody[][] = {
            {
                0, 0, 6, 6
            }, {
                0, 6, 3, 1
            }, {
                6, 0, 1, 3
            }, {
                4, 4, 3, 3
            }, {
                5, 5, 3, 3
            }, {
                6, 6, 3, 3
            }, {
                7, 7, 3, 3
            }, {
                8, 8, 3, 3
            }, {
                9, 9, 6, 6
            }, {
                8, 12, 1, 3
            }, {
                12, 8, 3, 1
            }
        };
        resizeBottomRight = wt.createBlankBitmap(15, 15);
        resizeBottomRight.setColorKey(255, 0, 255);
        resizeBottomRight.setColor(255, 0, 255);
        draw(resizeBottomRight, resizeBottomRightBody, Color.white, DRAW_RECT);
        // Flipped the same way, the diagonal now runs from (3, 3) to (11, 11), with the corners at
        // the top left and the bottom right.
        int resizeBottomRightOutline[][] = {
            {
                1, 1, 1, 5
            }, {
                1, 1, 5, 1
            }, {
                2, 2, 2, 4
            }, {
                2, 2, 4, 2
            }, {
                3, 3, 11, 11
            }, {
                9, 13, 13, 13
            }, {
                13, 9, 13, 13
            }, {
                12, 10, 12, 13
            }, {
                12, 12, 10, 12
            }
        };
        draw(resizeBottomRight, resizeBottomRightOutline, Color.black, DRAW_LINE);
        // The column {3, 0, 3, 20} spans the full 20-pixel height, and the rectangles at each end
        // widen row by row, 5, then 7, then 9 pixels, towards the middle.
        int resizeVerticalBody[][] = {
            {
                0, 3, 9, 3
            }, {
                1, 2, 7, 1
            }, {
                2, 1, 5, 1
            }, {
                3, 0, 3, 20
            }, {
                0, 14, 9, 3
            }, {
                1, 17, 7, 1
            }, {
                2, 18, 5, 1
            }
        };
        resizeVertical = wt.createBlankBitmap(9, 20);
        resizeVertical.setColorKey(255, 0, 255);
        resizeVertical.setColor(255, 0, 255);
        draw(resizeVertical, resizeVerticalBody, Color.white, DRAW_RECT);
        int resizeVerticalOutline[][] = {
            {
                4, 1, 4, 18
            }, {
                2, 3, 6, 3
            }, {
                1, 4, 7, 4
            }, {
                3, 2, 5, 2
            }, {
                1, 15, 7, 15
            }, {
                2, 16, 6, 16
            }, {
                3, 17, 5, 17
            }
        };
        draw(resizeVertical, resizeVerticalOutline, Color.black, DRAW_LINE);
        // This is the vertical body with x and y swapped in every row, so {3, 0, 3, 20} becomes
        // {0, 3, 20, 3} on the 20 by 9 bitmap.
        int resizeHorizontalBody[][] = {
            {
                1, 2, 1, 5
            }, {
                2, 1, 1, 7
            }, {
                3, 0, 3, 9
            }, {
                0, 3, 20, 3
            }, {
                14, 0, 3, 9
            }, {
                17, 1, 1, 7
            }, {
                18, 2, 1, 5
            }
        };
        resizeHorizontal = wt.createBlankBitmap(20, 9);
        resizeHorizontal.setColorKey(255, 0, 255);
        resizeHorizontal.setColor(255, 0, 255);
        draw(resizeHorizontal, resizeHorizontalBody, Color.white, DRAW_RECT);
        // The outline is also the vertical one transposed, with the centre line now on row 4 from
        // x 1 to 18.
        int resizeHorizontalOutline[][] = {
            {
                2, 3, 2, 5
            }, {
                3, 2, 3, 6
            }, {
                4, 1, 4, 7
            }, {
                1, 4, 18, 4
            }, {
                15, 1, 15, 7
            }, {
                16, 2, 16, 6
            }, {
                17, 3, 17, 5
            }
        };
        draw(resizeHorizontal, resizeHorizontalOutline, Color.black, DRAW_LINE);
    }
}
