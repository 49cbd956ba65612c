package oblario.util.gui;

import java.awt.Color;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

public class WTFrameImages
    implements WTFrameConstants
{

    public static final int MAXIMIZE = 4;
    public static final int MINIMIZE = 5;
    public static final int RESTORE = 6;
    public static final int CLOSE = 7;
    public static final int RESIZE_PULLER = 8;
    public static final int WT_ICON = 9;

    public WTFrameImages()
    {
    }

    /**
     * Builds a new bitmap for the image id i on each call, and the caller owns what comes back.
     * Ids 0 to 3 are small arrow bitmaps, and 4 to 9 match the constants above. Any other id
     * returns null.
     */
    public static WTBitmap getBitmap(WT wt, int i)
    {
        switch(i)
        {
        default:
            return null;

        // The frame is filled with the fill colour, and then a smaller fill-coloured rectangle
        // goes on with the draw colour. The fill colour is set while the background is being made,
        // so it is set again as the draw colour for the inner rectangle.
        case MAXIMIZE:
            WTBitmap wtbitmap = wt.createBlankBitmap(12, 10);
            wtbitmap.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            wtbitmap.drawFillRect(1, 0, 9, 9);
            wtbitmap.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            wtbitmap.drawFillRect(2, 2, 7, 6);
            return wtbitmap;

        case MINIMIZE:
            WTBitmap wtbitmap1 = wt.createBlankBitmap(12, 10);
            wtbitmap1.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            wtbitmap1.drawFillRect(2, 7, 6, 2);
            return wtbitmap1;

        // Two stacked windows: the back one is drawn first, and then a black rectangle at an
        // offset covers part of it. Its inside is then refilled grey, so the front window hides
        // the back one where they overlap.
        case RESTORE:
            WTBitmap wtbitmap2 = wt.createBlankBitmap(12, 10);
            wtbitmap2.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            wtbitmap2.drawFillRect(3, 0, 6, 6);
            wtbitmap2.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            wtbitmap2.drawFillRect(4, 2, 4, 3);
            wtbitmap2.setDrawColor(0, 0, 0);
            wtbitmap2.drawFillRect(1, 3, 6, 6);
            wtbitmap2.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            wtbitmap2.drawFillRect(2, 5, 4, 3);
            return wtbitmap2;

        // Two lines, each drawn twice with a one-pixel shift in x, give the close cross strokes
        // two pixels wide.
        case CLOSE:
            int ai[][] = {
                {
                    2, 1, 8, 7
                }, {
                    3, 1, 9, 7
                }, {
                    2, 7, 8, 1
                }, {
                    3, 7, 9, 1
                }
            };
            WTBitmap wtbitmap3 = wt.createBlankBitmap(12, 10);
            wtbitmap3.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            WTFrameCursors.draw(wtbitmap3, ai, Color.black, WTFrameCursors.DRAW_LINE);
            return wtbitmap3;

        // Three white diagonals, each followed by two grey ones, make the ridged look of the
        // resize grip. Each line runs from the bottom edge to the right edge at row and column 11.
        case RESIZE_PULLER:
            WTBitmap wtbitmap4 = wt.createBlankBitmap(13, 13);
            wtbitmap4.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int ai1[][] = {
                {
                    0, 11, 11, 0
                }, {
                    4, 11, 11, 4
                }, {
                    8, 11, 11, 8
                }
            };
            WTFrameCursors.draw(wtbitmap4, ai1, Color.white, WTFrameCursors.DRAW_LINE);
            int ai2[][] = {
                {
                    1, 11, 11, 1
                }, {
                    2, 11, 11, 2
                }, {
                    5, 11, 11, 5
                }, {
                    6, 11, 11, 6
                }, {
                    9, 11, 11, 9
                }, {
                    10, 11, 11, 10
                }
            };
            WTFrameCursors.draw(wtbitmap4, ai2, new Color(127, 127, 127), WTFrameCursors.DRAW_LINE);
            return wtbitmap4;

        case WT_ICON:
            WTBitmap wtbitmap5 = wt.createBlankBitmap(16, 15);
            wtbitmap5.setColor(48, 55, 48);
            wtbitmap5.setDrawColor(192, 192, 192);
            wtbitmap5.drawFillRect(0, 0, 15, 15);
            wtbitmap5.setDrawColor(239, 240, 239);
            // Draws light lines on every second row, j = 0, 2, ... 12, so seven stripes in all.
            // Row 14 is left out.
            for(int j = 0; j < 14; j += 2)
                wtbitmap5.drawLine(0, j, 14, j);

            int ai3[][] = {
                {
                    4, 3, 4, 11
                }, {
                    5, 1, 5, 3
                }, {
                    3, 6, 3, 8
                }, {
                    7, 4, 7, 6
                }, {
                    6, 6, 6, 8
                }, {
                    7, 8, 7, 10
                }, {
                    10, 4, 10, 9
                }, {
                    9, 5, 9, 8
                }, {
                    5, 10, 5, 12
                }, {
                    6, 11, 6, 12
                }
            };
            WTFrameCursors.draw(wtbitmap5, ai3, new Color(48, 0, 96), WTFrameCursors.DRAW_LINE);
            // Single pixels in the same dark colour fill spots that the lines above miss. A
            // lighter set at line 529 then goes over them.
            int ai4[][] = {
                {
                    6, 0
                }, {
                    6, 1
                }, {
                    7, 0
                }, {
                    8, 10
                }, {
                    11, 3
                }, {
                    11, 10
                }, {
                    12, 11
                }, {
                    14, 12
                }
            };
            WTFrameCursors.draw(wtbitmap5, ai4, new Color(48, 0, 96), WTFrameCursors.DRAW_PIXEL);
            int ai5[][] = {
                {
                    7, 11
                }, {
                    5, 9
                }, {
                    7, 9
                }, {
                    10, 10
                }, {
                    8, 4
                }, {
                    5, 4
                }, {
                    6, 5
                }, {
                    6, 9
                }, {
                    3, 9
                }, {
                    10, 3
                }, {
                    8, 9
                }, {
                    9, 9
                }
            };
            WTFrameCursors.draw(wtbitmap5, ai5, new Color(127, 96, 144), WTFrameCursors.DRAW_PIXEL);
            return wtbitmap5;

        case ArrowButton.ARROW_UP:
            WTBitmap wtbitmap6 = wt.createBlankBitmap(8, 4);
            wtbitmap6.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int ai6[][] = {
                {
                    0, 3, 6, 3
                }, {
                    1, 2, 5, 2
                }, {
                    2, 1, 4, 1
                }, {
                    3, 0, 3, 3
                }
            };
            WTFrameCursors.draw(wtbitmap6, ai6, Color.black, WTFrameCursors.DRAW_LINE);
            return wtbitmap6;

        case ArrowButton.ARROW_DOWN:
            WTBitmap wtbitmap7 = wt.createBlankBitmap(8, 4);
            wtbitmap7.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int ai7[][] = {
                {
                    0, 0, 6, 0
                }, {
                    1, 1, 5, 1
                }, {
                    2, 2, 4, 2
                }, {
                    3, 3, 3, 0
                }
            };
            WTFrameCursors.draw(wtbitmap7, ai7, Color.black, WTFrameCursors.DRAW_LINE);
            return wtbitmap7;

        case ArrowButton.ARROW_LEFT:
            WTBitmap wtbitmap8 = wt.createBlankBitmap(5, 7);
            wtbitmap8.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int ai8[][] = {
                {
                    3, 0, 3, 6
                }, {
                    2, 1, 2, 5
                }, {
                    1, 2, 1, 4
                }, {
                    0, 3, 1, 3
                }
            };
            WTFrameCursors.draw(wtbitmap8, ai8, Color.black, WTFrameCursors.DRAW_LINE);
            return wtbitmap8;

        case ArrowButton.ARROW_RIGHT:
            WTBitmap wtbitmap9 = wt.createBlankBitmap(5, 7);
            wtbitmap9.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int ai9[][] = {
                {
                    0, 0, 0, 6
                }, {
                    1, 1, 1, 5
                }, {
                    2, 2, 2, 4
                }, {
                    2, 3, 3, 3
                }
            };
            WTFrameCursors.draw(wtbitmap9, ai9, Color.black, WTFrameCursors.DRAW_LINE);
            return wtbitmap9;
        }
    }
}
