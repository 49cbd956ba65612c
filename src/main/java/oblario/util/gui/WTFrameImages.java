/*
 * Paints small frame images on demand and returns a new bitmap for each request, chosen by an int
 * id. The window-control shapes are drawn straight onto the bitmap with setDrawColor and
 * drawFillRect. The close cross, the resize grip, the icon and the arrows pass point tables to
 * WTFrameCursors.draw, which sets the colour on each call. Most images start from setColor with
 * BG_COLOR from WTFrameConstants, and later calls paint over earlier ones, so the order of steps
 * shapes each result.
 */
package oblario.util.gui;

import java.awt.Color;

import oblario.webdriver.WT;
import oblario.webdriver.WTBitmap;

public class WTFrameImages
    implements WTFrameConstants
{

    /**
     * These ids share getBitmap's switch with the arrow ids, so a clash with any of those
     * constants would be a duplicate case label and fail to compile.
     */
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
     * Builds a new bitmap for the image id on each call, and the caller owns what comes back.
     * Ids 0 to 3 are small arrow bitmaps, and 4 to 9 match the constants above. Any other id
     * returns null.
     */
    public static WTBitmap getBitmap(WT wt, int id)
    {
        switch(id)
        {
        default:
            return null;

        case MAXIMIZE:
            // 12 by 10 is the size shared by all four window-control images.
            WTBitmap maximize = wt.createBlankBitmap(12, 10);
            maximize.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            maximize.drawFillRect(1, 0, 9, 9);
            maximize.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // The outer rectangle covers x 1 to 9 and y 0 to 8, and this one clears x 2 to 8, y 2
            // to 7, which leaves a two-row top edge and one-pixel sides and bottom.
            maximize.drawFillRect(2, 2, 7, 6);
            return maximize;

        case MINIMIZE:
            WTBitmap minimize = wt.createBlankBitmap(12, 10);
            minimize.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // Covers x 2 to 7 on rows 7 and 8, a bar along the bottom.
            minimize.drawFillRect(2, 7, 6, 2);
            return minimize;

        case RESTORE:
            WTBitmap restore = wt.createBlankBitmap(12, 10);
            restore.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // The back window covers x 3 to 8, y 0 to 5, and the next rectangle hollows out x 4 to
            // 7, y 2 to 4.
            restore.drawFillRect(3, 0, 6, 6);
            restore.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            restore.drawFillRect(4, 2, 4, 3);
            // The front window is drawn after the back one, so it covers their overlap at x 3 to
            // 6, y 3 to 5; its hollow then spans x 2 to 5, y 5 to 7.
            restore.setDrawColor(0, 0, 0);
            restore.drawFillRect(1, 3, 6, 6);
            restore.setDrawColor(BG_COLOR, BG_COLOR, BG_COLOR);
            restore.drawFillRect(2, 5, 4, 3);
            return restore;

        case CLOSE:
            // Two pairs of lines one pixel apart in x, which makes each diagonal of the cross two
            // pixels wide.
            int closeCross[][] = {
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
            WTBitmap close = wt.createBlankBitmap(12, 10);
            close.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            WTFrameCursors.draw(close, closeCross, Color.black, WTFrameCursors.DRAW_LINE);
            return close;

        case RESIZE_PULLER:
            WTBitmap resizePuller = wt.createBlankBitmap(13, 13);
            resizePuller.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            // Three groups, each a white line from (k, 11) to (11, k) followed by grey lines at k
            // + 1 and k + 2, for k of 0, 4 and 8, so every line ends on row 11 and column 11.
            int pullerLightLines[][] = {
                {
                    0, 11, 11, 0
                }, {
                    4, 11, 11, 4
                }, {
                    8, 11, 11, 8
                }
            };
            WTFrameCursors.draw(resizePuller, pullerLightLines, Color.white, WTFrameCursors.DRAW_LINE);
            int pullerDarkLines[][] = {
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
            WTFrameCursors.draw(resizePuller, pullerDarkLines, new Color(127, 127, 127), WTFrameCursors.DRAW_LINE);
            return resizePuller;

        case WT_ICON:
            // The bitmap is 16 wide, but the fill rectangle spans only x 0 to 14, so column 15 is
            // left out of it.
            WTBitmap icon = wt.createBlankBitmap(16, 15);
            icon.setColor(48, 55, 48);
            icon.setDrawColor(192, 192, 192);
            icon.drawFillRect(0, 0, 15, 15);
            icon.setDrawColor(239, 240, 239);
            // j takes the values 0, 2, 4, 6, 8, 10 and 12 and stops before 14, giving seven
            // stripes across x 0 to 14.
            for(int j = 0; j < 14; j += 2)
                icon.drawLine(0, j, 14, j);

            // Every row has the same x at both ends, so each entry is a vertical run in one
            // column.
            int iconLines[][] = {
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
            WTFrameCursors.draw(icon, iconLines, new Color(48, 0, 96), WTFrameCursors.DRAW_LINE);
            // Single pixels in the same dark colour fill spots that the lines above miss. A
            // lighter set below then goes over them.
            int iconDarkPixels[][] = {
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
            WTFrameCursors.draw(icon, iconDarkPixels, new Color(48, 0, 96), WTFrameCursors.DRAW_PIXEL);
            int iconLightPixels[][] = {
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
            // The light pixels are drawn last, so they win over whatever lies under them; (7, 9),
            // for example, sits on the line from (7, 8) to (7, 10).
            WTFrameCursors.draw(icon, iconLightPixels, new Color(127, 96, 144), WTFrameCursors.DRAW_PIXEL);
            return icon;

        case ArrowButton.ARROW_UP:
            // On this 8 by 4 bitmap the rows shrink from 7 pixels on row 3 to 3 pixels on row 1,
            // and the vertical line at x 3 alone reaches row 0.
            WTBitmap arrowUp = wt.createBlankBitmap(8, 4);
            arrowUp.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int arrowUpLines[][] = {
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
            WTFrameCursors.draw(arrowUp, arrowUpLines, Color.black, WTFrameCursors.DRAW_LINE);
            return arrowUp;

        case ArrowButton.ARROW_DOWN:
            // The same shape flipped, with the wide row on row 0 and the point at (3, 3).
            WTBitmap arrowDown = wt.createBlankBitmap(8, 4);
            arrowDown.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int arrowDownLines[][] = {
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
            WTFrameCursors.draw(arrowDown, arrowDownLines, Color.black, WTFrameCursors.DRAW_LINE);
            return arrowDown;

        case ArrowButton.ARROW_LEFT:
            // On this 5 by 7 bitmap, columns x 3, 2 and 1 are 7, 5 and 3 pixels tall, and the line
            // on row 3 reaches x 0.
            WTBitmap arrowLeft = wt.createBlankBitmap(5, 7);
            arrowLeft.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int arrowLeftLines[][] = {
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
            WTFrameCursors.draw(arrowLeft, arrowLeftLines, Color.black, WTFrameCursors.DRAW_LINE);
            return arrowLeft;

        case ArrowButton.ARROW_RIGHT:
            // The left arrow mirrored, with columns x 0, 1 and 2 and the point at (3, 3).
            WTBitmap arrowRight = wt.createBlankBitmap(5, 7);
            arrowRight.setColor(BG_COLOR, BG_COLOR, BG_COLOR);
            int arrowRightLines[][] = {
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
            WTFrameCursors.draw(arrowRight, arrowRightLines, Color.black, WTFrameCursors.DRAW_LINE);
            return arrowRight;
        }
    }
}
