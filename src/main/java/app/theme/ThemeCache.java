/*
 * Holds the app-wide palette and bitmap caches. applyTheme fills the static color fields from
 * resources and loads each named bitmap into UiUtils fields. While UiUtils.bottomBitmap is null,
 * it also builds the top and bottom boards with a gradient. loadBitmap reads an encoded asset,
 * decodes it through ByteUtils and BitmapFactory, and caches the result in two maps.
 * loadScaledBitmap scales through BitmapScaler using the sizeHints steps and caches that result
 * too. ResourceHelper.resources and assets must be set before applyTheme runs.
 */
package app.theme;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;

import app.dialog.PopupController;
import app.ui.UiUtils;

import com.obvador.mine.R;
import com.obvador.mine.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import minesweeper.BoardRenderer;

public abstract class ThemeCache
{
    /**
     * The first cache loadBitmap checks, before ResourceHelper.decodedBitmaps; every name it loads
     * ends up in both maps.
     */
    public static final HashMap bitmapCache = new HashMap();
    public static int accentColor;
    public static int activeColor;
    public static int baseBgAlt;
    public static int baseBgColor;
    public static int selectedTabBackground;
    public static int baseHighlightAlt;
    public static int baseIconColor;
    public static int baseLineColor;
    public static int baseLinkColor;
    public static int tabTextColor;
    public static int tabBarBackground;
    public static int borderColor;
    public static int buttonTextColor;
    /**
     * Reset to 1 on each theme change.
     */
    public static float brightness;
    public static int checkColor;
    public static int currentTheme = -1; // -1 until a theme has been applied
    public static int cursorColor;
    public static int darkButtonColor;
    public static int darkHighlight;
    public static int dividerColor;
    public static int footerColor;
    public static int frameColor;
    public static int frameColorAlt;
    public static int glowColor;
    public static int glowColorAlt;
    public static int gridColor;
    public static int headerColor;
    public static int headerHighlight;
    public static int highlightColor;
    public static int iconColor;
    public static int lightButtonColor;
    public static int lightHighlightColor;
    public static int lineColor;
    public static int panelColor;
    public static int primaryColor;
    public static int scrollColor;
    public static int secondaryColor;
    public static int sliderColor;
    public static int sliderTrackColor;
    /**
     * Width and height steps per asset name, read only by loadScaledBitmap; names missing here use
     * step 1.
     */
    public static final LabelMap sizeHints = new LabelMap(0);
    /**
     * Scaled bitmaps by name, filled by loadScaledBitmap.
     */
    public static final HashMap scaledBitmapCache = new HashMap();
    public static int shadowColor;
    public static int shadowBitmapColor;
    public static int subtextColor;
    public static int hintColor;
    public static int selectionFill;
    public static int disabledFill;
    public static int pressedFill;
    public static int tabColor;
    public static int tabBackground;
    public static int textColor;
    public static int tertiaryColor;
    public static int uncheckColor;
    public static int windowBg;

    public static void applyTheme(final int theme)
    {
        // Reapplying the current theme does nothing. Because currentTheme starts at -1, the first
        // call with any real theme runs.
        if (theme != currentTheme)
        {
            currentTheme = theme;
            brightness = 1.0F;
            // Only themes 0 and 1 set the four base colors; any other value keeps the previous
            // ones, or 0 before any theme.
            switch (theme)
            {
                case 0:
                    primaryColor = ResourceHelper.getColor(R.color.t0_primary);
                    accentColor = ResourceHelper.getColor(R.color.t0_accent);
                    secondaryColor = ResourceHelper.getColor(R.color.t0_secondary);
                    tertiaryColor = ResourceHelper.getColor(R.color.t0_tertiary);
                    break;
                case 1:
                    primaryColor = ResourceHelper.getColor(R.color.t1_primary);
                    accentColor = ResourceHelper.getColor(R.color.t1_accent);
                    secondaryColor = ResourceHelper.getColor(R.color.t1_secondary);
                    tertiaryColor = ResourceHelper.getColor(R.color.t1_tertiary);
                    break;
                default:
                    break;
            }
            frameColor = ResourceHelper.getColor(R.color.btn_bg);
            textColor = ResourceHelper.getColor(R.color.body_text);
            hintColor = ResourceHelper.getColor(R.color.hint_text);
            subtextColor = ResourceHelper.getColor(R.color.subtext_color);
            // Several fields are copies taken at this point, so a later change to one field is not
            // reflected in its alias.
            activeColor = textColor;
            borderColor = ResourceHelper.getColor(R.color.blue_active);
            highlightColor = ResourceHelper.getColor(R.color.theme_color);
            final float[] array = new float[3];
            // darkHighlight is highlightColor passed through UiUtils.shiftHsvColor with -0.1 as
            // the first amount; lightHighlightColor below does the same to accentColor with +0.1.
            Color.colorToHSV(highlightColor, array);
            darkHighlight = UiUtils.shiftHsvColor(array, -0.1F, 0.0F);
            dividerColor = ResourceHelper.getColor(R.color.white);
            shadowColor = ResourceHelper.getColor(R.color.btn_bg_active);
            panelColor = ResourceHelper.getColor(R.color.t1_bg);
            lineColor = ResourceHelper.getColor(R.color.border_active);
            selectionFill = ResourceHelper.getColor(R.color.button_fill_color);
            pressedFill = ResourceHelper.getColor(R.color.button_fill_color_pressed);
            disabledFill = ResourceHelper.getColor(R.color.disabled_fill_color);
            headerColor = ResourceHelper.getColor(R.color.td_bg);
            headerHighlight = highlightColor;
            footerColor = ResourceHelper.getColor(R.color.tit_bg);
            gridColor = ResourceHelper.getColor(R.color.grid_line_color);
            cursorColor = ResourceHelper.getColor(R.color.grid_selection_color);
            tabColor = ResourceHelper.getColor(R.color.tab_color);
            lightButtonColor = ResourceHelper.getColor(R.color.btn_bg_pressed);
            darkButtonColor = ResourceHelper.getColor(R.color.btn_bg_off);
            iconColor = ResourceHelper.getColor(R.color.tit_color);
            tabBarBackground = ResourceHelper.getColor(R.color.tab_bg);
            glowColorAlt = glowColor = ResourceHelper.getColor(R.color.tits_color);
            frameColorAlt = tabBackground = tabColor;
            scrollColor = ResourceHelper.getColor(R.color.scrollbar_color_pressed);
            sliderColor = ResourceHelper.getColor(R.color.confirm_button_background);
            sliderTrackColor = ResourceHelper.getColor(R.color.time_step_background);
            checkColor = ResourceHelper.getColor(R.color.segmented_selected_bg_color);
            uncheckColor = ResourceHelper.getColor(R.color.segmented_unselected_bg_color);
            final float[] array2 = new float[3];
            Color.colorToHSV(accentColor, array2);
            lightHighlightColor = UiUtils.shiftHsvColor(array2, 0.1F, 0.0F);
            baseBgAlt = baseBgColor = textColor;
            tabTextColor = subtextColor;
            baseHighlightAlt = selectedTabBackground = highlightColor;
            baseLinkColor = activeColor;
            baseIconColor = borderColor;
            baseLineColor = lineColor;
            windowBg = panelColor;
            buttonTextColor = dividerColor;
            shadowBitmapColor = frameColor;
            // Each field holds the picture its readers draw; j holds 3 face frames, m 8 wall
            // frames, o 10 digits, x 3 cooldown frames.
            // Calls whose result is dropped only fill the caches. Nothing here clears those
            // caches, so a later theme gets the bitmaps loaded the first time.
            UiUtils.timerBitmap = loadBitmap("e");
            UiUtils.plusIcon = loadBitmap("u");
            loadBitmap("f");
            UiUtils.backIcon = loadBitmap("an");
            UiUtils.menuIcon = loadBitmap("s");
            UiUtils.zoomIcon = loadBitmap("as");
            UiUtils.mapIcon = loadBitmap("y");
            UiUtils.switchActiveIcon = UiUtils.flagIcon = loadBitmap("k");
            UiUtils.switchInactiveIcon = UiUtils.tileIcon = UiUtils.shadeIcon = loadBitmap("ab");
            UiUtils.faceBitmap = loadBitmap("j");
            loadBitmap("c");
            loadBitmap("v");
            loadBitmap("t");
            UiUtils.fairHelpImage = loadBitmap("d");
            UiUtils.closeIcon = loadBitmap("g");
            loadBitmap("b");
            loadBitmap("ad");
            UiUtils.menuBitmap = loadBitmap("l");
            loadBitmap("ag");
            loadBitmap("a");
            UiUtils.retryBitmap = loadBitmap("w");
            loadBitmap("ah");
            UiUtils.starIconBitmap = loadBitmap("ac");
            UiUtils.lockBitmap = loadBitmap("aa");
            UiUtils.mineBitmap = loadBitmap("i");
            UiUtils.scoreBitmap = loadBitmap("r");
            UiUtils.playBitmap = loadBitmap("ap");
            UiUtils.helpBitmap = UiUtils.dotIcon = loadBitmap("h");
            UiUtils.fairIcon = loadBitmap("z");
            loadBitmap("ao");
            UiUtils.pauseBitmap = UiUtils.freezeIcon = loadBitmap("af");
            UiUtils.nextBitmap = loadBitmap("ae");
            UiUtils.cooldownIcons = loadBitmap("x");
            UiUtils.fasterBitmap = UiUtils.flipIcon = loadBitmap("ar");
            UiUtils.coinIcon = loadBitmap("q");
            UiUtils.hintIcon = loadBitmap("p");
            UiUtils.slowerBitmap = loadBitmap("n");
            UiUtils.wallFrames = loadBitmap("m");
            UiUtils.digitSheet = loadBitmap("o");
            // Built only while bottomBitmap is null, so the gradient keeps the
            // primaryColor of the theme active at that moment.
            if (UiUtils.bottomBitmap == null) {
                int[][] topCells = {
                        {1, 1, 1, 1, 1, 1},
                        {11, 5, 1, 5, 1, 1},
                        {11, 11, 12, 12, 1, 1},
                        {10, 10, 10, 11, 5, 1},
                        {10, 10, 10, 11, 13, 1},
                        {10, 10, 10, 10, 10, 1} };
                int[][] bottomCells = {
                        {1, 11, 11, 10, 10, 10},
                        {1, 1, 12, 11, 10, 10},
                        {1, 1, 1, 11, 10, 10},
                        {1, 1, 1, 11, 10, 10},
                        {1, 1, 1, 13, 12, 11},
                        {1, 1, 1, 1, 1, 1} };
                // Each board is 6 cells across, so this spreads 70% of the smaller screen side
                // over 6 cells. For example, 1080 px gives ceil(756/6) = 126.
                int cellSize = (int)Math.ceil(0.7 * UiUtils.getMinScreenDimension() / 6);
                BoardRenderer renderer = new BoardRenderer(cellSize);
                Bitmap bottomBoard = renderer.renderBoard(bottomCells);
                Bitmap topBoard = renderer.renderBoard(topCells);
                PopupController painter = new PopupController(19);
                int strip = topBoard.getWidth();
                // Height of topBoard minus its width; strip is that width.
                int endY = topBoard.getHeight() - strip;
                final int[] argb = new int[4];
                // Given how the pieces are reassembled below, argb holds alpha, red, green and
                // blue in that order. The last fade color is primaryColor with its alpha forced to
                // 97, so the gradient keeps full color up to the 0.382 stop, then fades toward
                // translucent.
                UiUtils.splitArgb(argb, primaryColor);
                argb[0] = 97; // alpha
                int[] fadeColors = {
                        primaryColor,
                        primaryColor,
                        argb[3] | (argb[0] << 24 | argb[1] << 16 | argb[2] << 8)
                };
                float[] stops = {0.0f, 0.382f, 1.0f};
                painter.drawGradient(topBoard, 0, topBoard.getHeight(), strip, endY, fadeColors, stops);
                painter.drawGradient(bottomBoard, bottomBoard.getWidth(), 0, bottomBoard.getWidth() - strip, strip, fadeColors, stops);
                // Assigned last, so the null check above keeps firing until both boards are built.
                UiUtils.bottomBitmap = bottomBoard;
                UiUtils.topBitmap = topBoard;
            }
        }

    }

    // Loads an encoded "<name>.cfg" asset as a bitmap, cached
    public static Bitmap loadBitmap(final String pngImgName)
    {
        // Checks bitmapCache, then ResourceHelper.decodedBitmaps. A failed load stores null, which
        // get cannot tell from a missing key, so a missing or undecodable asset is retried on
        // every call.
        Bitmap bitmap = (Bitmap) bitmapCache.get(pngImgName);
        if (bitmap == null) {
            HashMap decodedBitmaps = ResourceHelper.decodedBitmaps;
            bitmap = (Bitmap) decodedBitmaps.get(pngImgName);
            if (bitmap == null) {
                String cfg_file = pngImgName.concat(".cfg");
                try {
                    InputStream open = ResourceHelper.assets.open(cfg_file);
                    // Reads the whole stream into a buffer that starts at 8192 bytes and grows by
                    // 1024 whenever it fills, then trims it to the bytes read. For example, a
                    // 9000-byte asset fills 8192 bytes, grows to 9216 and ends trimmed to 9000.
                    byte[] buffer = new byte[8192];
                    int read = 8192;
                    int offset = 0;
                    while (read > 0) {
                        read = open.read(buffer, offset, buffer.length - offset);
                        if (read > 0) {
                            offset += read;
                        }
                        if (offset == buffer.length) {
                            byte[] grown = new byte[1024 + buffer.length];
                            System.arraycopy(buffer, 0, grown, 0, buffer.length);
                            buffer = grown;
                        }
                    }
                    byte[] data = new byte[offset];
                    System.arraycopy(buffer, 0, data, 0, offset);
                    open.close();
                    final byte[] decode = ByteUtils.decode(data);
                    // decodeByteArray returns null for data it cannot decode, and that null is
                    // cached the same way as the null from an IOException.
                    bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                } catch (IOException ex) {
                    bitmap = null;
                }
                decodedBitmaps.put(pngImgName, bitmap);
            }
            // A hit in decodedBitmaps is copied into bitmapCache, so later lookups stop at the
            // first map.
            bitmapCache.put(pngImgName, bitmap);
        }
        return bitmap;
    }

    public static Bitmap loadScaledBitmap(final String pngImgName)
    {
        Bitmap scaleBitmap = (Bitmap) scaledBitmapCache.get(pngImgName);
        if (scaleBitmap == null) {
            // Scales with the shared tileScale. For example, "f" has steps (1, 11), so its height
            // becomes a multiple of 11 and its width follows the ratio.
            Point point = (Point) sizeHints.get(pngImgName);
            int w = (point == null) ? 1 : point.x;
            int h = (point == null) ? 1 : point.y;
            scaleBitmap = BitmapScaler.scaleBitmap(loadBitmap(pngImgName), BitmapScaler.tileScale, w, h);
            scaledBitmapCache.put(pngImgName, scaleBitmap);
        }
        return scaleBitmap;
    }
}
