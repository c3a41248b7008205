/*
 * Shared static UI state and helpers. The display metrics and density feed dpToPx, and the
 * drawable builders use dpToPx together with ThemeCache colors to make state-list, rounded,
 * progress and slider backgrounds. Color helpers split ARGB ints into four-slot channel arrays and
 * pack them again, and the bitmap helpers build new bitmaps from pixel arrays. Several formatters
 * turn scores, sizes and time counts into labels and show "--" for negative or absent values.
 * Messages go through a lazily created OverlayQueue, and hint steps are sorted in place.
 */
package app.ui;

import com.obvador.mine.R;
import app.overlay.OverlayItem;
import app.overlay.OverlayQueue;
import app.overlay.OverlayView;
import app.overlay.TipView;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.ErrorReporter;
import app.game.GameController;
import app.game.ui.CounterPanelView;
import app.game.ui.StatusPanelView;
import app.schedule.ScoreRecord;
import app.state.ActivityHolder;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.util.StringHelper;

import levels.BaseMode;
import levels.Counts;
import levels.ItemSource;
import game.model.SearchNode;
import game.model.SearchState;
import minesweeper.SaveHeader;
import store.IntTriple;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

/**
 * All members are static. Helpers that read displayMetrics, density or ThemeCache colors depend on
 * those values being set before the helper is called.
 */
public abstract class UiUtils {
    /**
     * getMinScreenDimension reads this field, so it must not be null when that method runs.
     */
    public static DisplayMetrics displayMetrics;
    /**
     * dpToPx multiplies by this value, so while it is 0 every dp size becomes 0 px.
     */
    public static float density;
    public static boolean isCompact;
    /**
     * LegalLinkSpan reads this to choose between the dark and light privacy URL.
     */
    public static boolean isDarkTheme;
    public static Bitmap backIcon;
    public static Bitmap menuIcon;
    public static Bitmap zoomIcon;
    public static Bitmap mapIcon;
    public static Bitmap switchActiveIcon;
    public static Bitmap switchInactiveIcon;
    public static Bitmap closeIcon;
    public static Bitmap faceBitmap;
    public static Bitmap scoreBitmap;
    public static Bitmap mineBitmap;
    public static boolean analyticsReady;
    /**
     * getErrorReporter creates it on first use and then reuses it.
     */
    public static ErrorReporter errorReporter;
    public static StatusPanelView statusPanel;
    public static CounterPanelView counterPanel;
    public static Bitmap timerBitmap;
    public static Bitmap menuBitmap;
    public static Bitmap fasterBitmap;
    public static Bitmap slowerBitmap;
    public static Bitmap playBitmap;
    public static Bitmap pauseBitmap;
    public static Bitmap nextBitmap;
    public static Bitmap retryBitmap;
    public static Bitmap helpBitmap;
    public static Bitmap hintIcon;
    public static Bitmap coinIcon;
    public static Bitmap lockBitmap;
    public static Bitmap starIconBitmap;
    public static Bitmap fairHelpImage;
    public static Bitmap plusIcon;
    public static Bitmap digitSheet;
    public static Bitmap wallFrames;
    public static Bitmap tileIcon;
    public static Bitmap flagIcon;
    public static Bitmap fairIcon;
    public static Bitmap dotIcon;
    public static Bitmap shadeIcon;
    public static Bitmap cooldownIcons;
    public static Bitmap freezeIcon;
    public static Bitmap flipIcon;
    public static Bitmap topBitmap;
    public static Bitmap bottomBitmap;
    public static ActivityHolder activityHolder;
    public static Runnable pendingTask;
    public static Random random;
    public static long lastUpdateMillis;

    /**
     * The result is cast, so a resource of any other drawable type throws ClassCastException.
     * Every caller in this class calls mutate before recoloring the result.
     */
    public static GradientDrawable getGradientDrawable(int i) {
        return (GradientDrawable) ResourceHelper.getDrawable(i);
    }

    /**
     * A StateListDrawable uses the first matching entry. Pressed is tested before disabled (not
     * enabled). The empty set matches everything, so it must come last.
     */
    public static StateListDrawable createPrimaryStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(ThemeCache.lineColor, 30.0f, 0, 0));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundedDrawable(ThemeCache.gridColor, 30.0f, 0, 0));
        stateListDrawable.addState(new int[0], createRoundedDrawable(ThemeCache.borderColor, 30.0f, 0, 0));
        return stateListDrawable;
    }

    /**
     * The pressed state gets a square-cornered lineColor fill, and every other state shows the
     * view_border resource.
     */
    public static StateListDrawable createPressedDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(ThemeCache.lineColor, 0.0f, 0, 0));
        stateListDrawable.addState(new int[0], ResourceHelper.getDrawable(R.drawable.view_border));
        return stateListDrawable;
    }

    public static StateListDrawable createCardStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = getGradientDrawable(R.drawable.panel_glow);
        // mutate gives this copy its own state, so setColor does not recolor other drawables
        // loaded from the same resource. The second copy below relies on this to carry a different
        // color.
        gradientDrawable.mutate();
        gradientDrawable.setColor(ThemeCache.glowColorAlt);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawable);
        GradientDrawable gradientDrawable2 = getGradientDrawable(R.drawable.panel_glow);
        gradientDrawable2.mutate();
        gradientDrawable2.setColor(ThemeCache.shadowBitmapColor);
        stateListDrawable.addState(new int[0], gradientDrawable2);
        return stateListDrawable;
    }

    public static StateListDrawable createDisabledStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Both states use progress layers without an outline. In the disabled state the track and
        // the fill share glowColor, so the filled part cannot be told apart.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createProgressDrawable(ThemeCache.glowColor, ThemeCache.glowColor, false));
        stateListDrawable.addState(new int[0], createProgressDrawable(ThemeCache.iconColor, ThemeCache.panelColor, false));
        return stateListDrawable;
    }

    public static StateListDrawable createButtonStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(ThemeCache.lineColor, 0.0f, 0, 0));
        stateListDrawable.addState(new int[0], createRoundedDrawable(ThemeCache.activeColor, 0.0f, 0, 0));
        return stateListDrawable;
    }

    /**
     * Sizes are in dp. A color of 0 leaves the fill unset, a stroke is added only for a positive
     * width, and corners are rounded only for a positive radius. For example, a radius of 30 at
     * density 2 gives a 60 px corner.
     */
    public static GradientDrawable createRoundedDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        if (color != 0) {
            gradientDrawable.setColor(color);
        }
        if (strokeWidth > 0) {
            gradientDrawable.setStroke(dpToPx(strokeWidth), strokeColor);
        }
        if (radius > 0.0f) {
            gradientDrawable.setCornerRadius(dpToPx(radius));
        }
        return gradientDrawable;
    }

    public static StateListDrawable createStateDrawableWithBackground(GradientDrawable gradientDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Pressed and disabled get a 2dp outline, in highlightColor and cursorColor respectively.
        // Any other state shows the caller's drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(ThemeCache.lineColor, 30.0f, 2, ThemeCache.highlightColor));
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundedDrawable(ThemeCache.gridColor, 30.0f, 2, ThemeCache.cursorColor));
        stateListDrawable.addState(new int[0], gradientDrawable);
        return stateListDrawable;
    }

    /**
     * The fill is wrapped in a ClipDrawable anchored at START. Its visible width therefore follows
     * the level (0 to 10000) that ProgressBar sets on the android.R.id.progress layer, while the
     * track sits on the background layer. The outlined flag strokes only the track.
     */
    public static LayerDrawable createProgressDrawable(int trackColor, int fillColor, boolean outlined) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(dpToPx(5.0f));
        gradientDrawable.setColor(trackColor);
        if (outlined) {
            gradientDrawable.setStroke(dpToPx(0.5f), ThemeCache.panelColor);
        }
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(fillColor);
        gradientDrawable2.setCornerRadius(dpToPx(5.0f));
        ClipDrawable clipDrawable = new ClipDrawable(gradientDrawable2, Gravity.START, ClipDrawable.HORIZONTAL);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable, clipDrawable});
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Makes three separately mutated copies of one shape, each with a 1dp stroke. Pressed gets
     * lineColor, disabled gets gridColor with cursorColor, and the default gets borderColor;
     * pressed and default use highlightColor for the stroke.
     */
    public static StateListDrawable createButtonDrawable(int i) {
        GradientDrawable gradientDrawable = getGradientDrawable(i);
        gradientDrawable.mutate();
        gradientDrawable.setStroke(dpToPx(1.0f), ThemeCache.cursorColor);
        gradientDrawable.setColor(ThemeCache.gridColor);
        GradientDrawable gradientDrawable2 = getGradientDrawable(i);
        gradientDrawable2.mutate();
        gradientDrawable2.setStroke(dpToPx(1.0f), ThemeCache.highlightColor);
        gradientDrawable2.setColor(ThemeCache.borderColor);
        GradientDrawable gradientDrawable3 = getGradientDrawable(i);
        gradientDrawable3.mutate();
        gradientDrawable3.setStroke(dpToPx(1.0f), ThemeCache.highlightColor);
        gradientDrawable3.setColor(ThemeCache.lineColor);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable3);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, gradientDrawable);
        stateListDrawable.addState(new int[0], gradientDrawable2);
        return stateListDrawable;
    }

    /**
     * The cast assumes the view is a TextView. A missing id gives null.
     */
    public static TextView findTextView(int i, View view) {
        return (TextView) view.findViewById(i);
    }

    /**
     * Any value of 0 or above prints with two decimals and a dot, e.g. 3.14159 → "3.14".
     */
    public static String formatDecimal(float f) {
        return f >= 0.0f ? String.format(Locale.ENGLISH, "%.2f", Float.valueOf(f)) : "--";
    }

    /**
     * Adds f to the value and f2 to the saturation, clamps each to 0..1 and writes both back, so
     * the caller's array changes too. For example, a value of 0.9 with f = 0.2 clamps to 1.0.
     */
    public static int shiftHsvColor(float[] fArr, float f, float f2) {
        float fMin = Math.min(Math.max(fArr[2] + f, 0.0f), 1.0f);
        float fMin2 = Math.min(Math.max(fArr[1] + f2, 0.0f), 1.0f);
        fArr[1] = fMin2;
        fArr[2] = fMin;
        return Color.HSVToColor(fArr);
    }

    /**
     * Both colors are split into alpha, red, green and blue. Each channel pair goes through
     * StringHelper.mapRange with weight f, is truncated to int and is packed again in the same
     * order.
     */
    public static int blendColors(int i, int i2, float f) {
        int[] iArr = new int[4];
        splitArgb(iArr, i);
        int[] iArr2 = new int[4];
        splitArgb(iArr2, i2);
        for (int i3 = 0; i3 < 4; i3++) {
            iArr[i3] = (int) StringHelper.mapRange(1.0f, f, iArr2[i3], iArr[i3] * f);
        }
        return (iArr[0] << 24) | (iArr[1] << 16) | (iArr[2] << 8) | iArr[3];
    }

    /**
     * Wraps the text in a TipView item with no callback and appends it to the shared queue,
     * creating the queue on first use. When the container already has children, the item is only
     * added to pending.
     */
    public static void showMessage(String str) {
        TipView tipView = new TipView(OverlayView.getInstance().getContext(), str);
        OverlayItem overlayItem = new OverlayItem(1000);
        overlayItem.view = tipView;
        overlayItem.callback = null;
        if (OverlayQueue.instance == null) {
            OverlayQueue.instance = new OverlayQueue();
        }
        OverlayQueue overlayQueue = OverlayQueue.instance;
        overlayQueue.pending.add(overlayItem);
        OverlayView container = overlayQueue.overlay;
        // Nothing is showing yet, so make the container visible and start the queue.
        if (container.getChildCount() <= 0) {
            container.setVisibility(View.VISIBLE);
            overlayQueue.showNext();
        }
    }

    public static LayerDrawable createSliderDrawable() {
        LayerDrawable layerDrawable = (LayerDrawable) ResourceHelper.getDrawable(R.drawable.slider_track);
        // The layer with id hw must be a GradientDrawable, or the cast throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.hw);
        int i = ThemeCache.primaryColor;
        // The gradient runs from primary blended with white to primary. The first slider's
        // stroke blends with black, and the alt slider's stroke blends with white.
        int iBlendColors = blendColors(i, Color.WHITE, 0.5f);
        int iBlendColors2 = blendColors(ThemeCache.primaryColor, Color.BLACK, 0.7f);
        gradientDrawable.setStroke(dpToPx(2.0f), iBlendColors2);
        gradientDrawable.setColors(new int[]{iBlendColors, i});
        return layerDrawable;
    }

    public static LayerDrawable createSliderDrawableAlt() {
        LayerDrawable layerDrawable = (LayerDrawable) ResourceHelper.getDrawable(R.drawable.slider_track_alt);
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.hw);
        int i = ThemeCache.primaryColor;
        int iBlendColors = blendColors(i, Color.WHITE, 0.5f);
        int iBlendColors2 = blendColors(ThemeCache.primaryColor, Color.WHITE, 0.2f);
        gradientDrawable.setStroke(dpToPx(2.0f), iBlendColors2);
        gradientDrawable.setColors(new int[]{iBlendColors, i});
        return layerDrawable;
    }

    /**
     * Rounds to the nearest pixel. For example, 5dp at density 1.5 is 7.5, which rounds to 8.
     */
    public static int dpToPx(float f) {
        return Math.round(density * f);
    }

    /**
     * Returns the smaller screen side in pixels, whatever the orientation.
     */
    public static int getMinScreenDimension() {
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    /**
     * Slots 0 to 3 receive alpha, red, green and blue. The 0xff mask drops the sign bits that the
     * arithmetic shift copies from a high alpha, so 0x80FF0000 gives 128, 255, 0, 0.
     */
    public static void splitArgb(int[] iArr, int i) {
        iArr[0] = (i >> 24) & 0xff;
        iArr[1] = (i >> 16) & 0xff;
        iArr[2] = (i >> 8) & 0xff;
        iArr[3] = i & 0xff;
    }

    public static ErrorReporter getErrorReporter() {
        if (errorReporter == null) {
            errorReporter = new ErrorReporter();
        }
        return errorReporter;
    }

    /**
     * Reads the whole bitmap row by row with the width as stride, so the array must hold at least
     * width × height ints.
     */
    public static void getBitmapPixels(int[] iArr, Bitmap bitmap) {
        bitmap.getPixels(iArr, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Cuts the bitmap into i full-width strips of equal height, from top to bottom. For example, a
     * height of 120 with i = 4 gives strips at y 0, 30, 60 and 90. A height not divisible by i
     * throws IllegalArgumentException, and i = 0 throws ArithmeticException.
     */
    public static Bitmap[] splitBitmapVertically(Bitmap bitmap, int i) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width % 1 != 0 || height % i != 0) {
            throw new IllegalArgumentException();
        }
        int length = width / 1;
        int i2 = height / i;
        Bitmap[] bitmapArr = new Bitmap[1 * i];
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        while (i4 < i) {
            bitmapArr[i5] = Bitmap.createBitmap(bitmap, 0, i3, length, i2);
            i3 += i2;
            i4++;
            i5++;
        }
        return bitmapArr;
    }

    /**
     * Returns a new ARGB_8888 bitmap in which only the alpha is scaled by f and truncated, e.g.
     * alpha 255 with f = 0.5 becomes 127. The source bitmap is only read.
     */
    public static Bitmap scaleBitmapAlpha(Bitmap bitmap, float f) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] iArr = new int[width * height];
        getBitmapPixels(iArr, bitmap);
        int length = iArr.length;
        int[] iArr2 = new int[length];
        int[] iArr3 = new int[4];
        for (int i = 0; i < length; i++) {
            splitArgb(iArr3, iArr[i]);
            iArr3[0] = (int) (iArr3[0] * f);
            iArr2[i] = (iArr3[0] << 24) | (iArr3[1] << 16) | (iArr3[2] << 8) | iArr3[3];
        }
        return Bitmap.createBitmap(iArr2, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Selection sort of hint steps: the larger set first, then the target node with fewer
     * cells, then the target closest to the step's origin node.
     */
    public static void sortStates(SearchState[] states) {
        int length = states.length;
        int i = 0;
        // Each pass moves the best remaining state to index i. A candidate replaces the pick only
        // when order is 1, so on a full tie the earlier state stays picked. The swap can still
        // reorder equal states.
        while (i < length - 1) {
            int i2 = i;
            int i3 = i + 1;
            for (int i4 = i3; i4 < length; i4++) {
                SearchState candidate = states[i4];
                SearchState best = states[i2];
                int order;
                if (candidate.best.size() <= best.best.size()) {
                    if (candidate.best.size() >= best.best.size()) {
                        SearchNode target = candidate.second;
                        int cost = target.size();
                        int bestCost = best.second.size();
                        if (cost < bestCost) {
                            order = 1;
                        } else if (cost <= bestCost) {
                            SearchNode origin = candidate.first;
                            // Both distances are measured from the candidate's origin node.
                            float f = (float) distance(target.col, target.row, origin.col, origin.row);
                            SearchNode bestTarget = best.second;
                            float f2 = (float) distance(bestTarget.col, bestTarget.row, origin.col, origin.row);
                            if (f < f2) {
                                order = 1;
                            } else if (!(f > f2)) {
                                order = 0;
                            } else {
                                order = -1;
                            }
                        } else {
                            order = -1;
                        }
                    } else {
                        order = -1;
                    }
                } else {
                    order = 1;
                }
                if (order == 1) {
                    i2 = i4;
                }
            }
            if (i2 != i) {
                SearchState swap = states[i];
                states[i] = states[i2];
                states[i2] = swap;
            }
            i = i3;
        }
    }

    public static String formatSize(int i, int i2, int i3) {
        // The numbers use the default locale, then two spaces and the mines_abbr string, e.g. 9,
        // 9, 10 gives "9×9  10" followed by that string.
        return String.format(Locale.getDefault(), "%d×%d  %d%s", Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), ResourceHelper.getString(R.string.mines_abbr));
    }

    /**
     * Milliseconds as seconds: negative input shows "--", and 1234 shows "1.23" followed by the
     * distance_km label, which is " s". Locale.ENGLISH keeps the decimal point a dot.
     */
    public static String formatSeconds(int i) {
        return i >= 0 ? String.format(Locale.ENGLISH, "%.2f%s", Float.valueOf(i / 1000.0f), ResourceHelper.getString(R.string.distance_km)) : "--";
    }

    public static String formatPair(int i, int i2) {
        // Each negative side shows "--", e.g. (3, -1) → "3/--".
        return String.format(Locale.ENGLISH, "%s/%s", i >= 0 ? String.valueOf(i) : "--", i2 >= 0 ? String.valueOf(i2) : "--");
    }

    /**
     * view2 takes view's layout params and id and is inserted at view's index before view is
     * removed, so the siblings keep their order. view must have a ViewGroup parent.
     */
    public static void replaceView(View view, View view2) {
        view2.setLayoutParams(view.getLayoutParams());
        view2.setId(view.getId());
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        viewGroup.addView(view2, viewGroup.indexOfChild(view));
        viewGroup.removeView(view);
    }

    /**
     * Sets the color of layer hu to i2 and of layer hv to darkButtonColor. Both layers must be
     * GradientDrawables.
     */
    public static LayerDrawable createTintedDrawable(int i, int i2) {
        LayerDrawable layerDrawable = (LayerDrawable) ResourceHelper.getDrawable(i);
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.hu)).setColor(i2);
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.hv)).setColor(ThemeCache.darkButtonColor);
        return layerDrawable;
    }

    /**
     * Selection-sorts the range from i up to i2, excluding i2, in place. A later element becomes
     * the pick only when compare returns exactly i3, so with a comparator that returns -1, 0 or 1,
     * i3 = -1 sorts ascending and i3 = 1 sorts descending.
     */
    public static void selectionSortPartial(Object[] objArr, int i, int i2, Comparator comparator, int i3) {
        int i4 = i;
        while (i4 < i2 - 1) {
            int i5 = i4;
            int i6 = i5 + 1;
            for (int i7 = i6; i7 < i2; i7++) {
                if (comparator.compare(objArr[i7], objArr[i5]) == i3) {
                    i5 = i7;
                }
            }
            if (i5 != i4) {
                Object obj = objArr[i4];
                objArr[i4] = objArr[i5];
                objArr[i5] = obj;
            }
            i4 = i6;
        }
    }

    /**
     * Euclidean distance between (i, i2) and (i3, i4), e.g. (0, 0) to (3, 4) is 5.0.
     */
    public static double distance(int i, int i2, int i3, int i4) {
        int i5 = i3 - i;
        int i6 = i4 - i2;
        return Math.sqrt((i5 * i5) + (i6 * i6));
    }

    /**
     * Uses today's date in the default time zone. Because DAY_OF_YEAR starts at 1, 1 January 1970
     * counts as 1.
     */
    public static int getDaysSinceEpoch() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(new Date());
        // The count is the days of every year since 1970
        // (366 in a leap year) plus the day of the year, e.g. day 10 of 1971 → 375.
        int days = 0;
        for (int year = 1970; year < gregorianCalendar.get(Calendar.YEAR); year++) {
            days += gregorianCalendar.isLeapYear(year) ? 366 : 365;
        }
        return days + gregorianCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whole seconds as two-digit hours, minutes and seconds. Hours do not wrap, so 3725 →
     * "01:02:05" and 90000 → "25:00:00".
     */
    public static String formatDuration(int i) {
        int i2 = i / 3600;
        int i3 = i % 3600;
        int i4 = i3 / 60;
        int i5 = i3 % 60;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", Integer.valueOf(i2), Integer.valueOf(i4), Integer.valueOf(i5));
    }

    /**
     * Times up to one hour (3600000 ms, inclusive) go to formatSeconds. Longer times join the two
     * parts of formatLapTime, e.g. 3723456 → "1:02′03″46".
     */
    public static String formatTime(int i) {
        if (i < 0) {
            return "--";
        }
        if (i <= 3600000) {
            return formatSeconds(i);
        }
        String[] strArrFormatLapTime = formatLapTime(i);
        return String.format("%s%s", strArrFormatLapTime[0], strArrFormatLapTime[1]);
    }

    /**
     * Element 0 is the time down to whole seconds with leading zero units dropped, and element 1
     * is the hundredths as two digits.
     */
    public static String[] formatLapTime(int i) {
        int i2 = i / 3600000;
        int i3 = i % 3600000;
        int i4 = i3 / 60000;
        int i5 = i3 % 60000;
        int i6 = i5 / 1000;
        int iRound = Math.round((i5 % 1000) / 10.0f);
        // Rounding can reach 100 hundredths, which carries into seconds, minutes and hours. For
        // example, 59995 ms has 995 ms left over, which is 99.5 hundredths and rounds to 100, so
        // the result is "1′00″" and "00".
        if (iRound == 100) {
            iRound = 0;
            int i7 = i6 + 1;
            if (i7 == 60) {
                i7 = 0;
                int i8 = i4 + 1;
                if (i8 == 60) {
                    i8 = 0;
                    i2++;
                }
                i4 = i8;
            }
            i6 = i7;
        }
        String[] strArr = new String[2];
        if (i2 > 0) {
            strArr[0] = String.format(Locale.ENGLISH, "%d:%02d′%02d″", Integer.valueOf(i2), Integer.valueOf(i4), Integer.valueOf(i6));
        } else if (i4 > 0) {
            strArr[0] = String.format(Locale.ENGLISH, "%d′%02d″", Integer.valueOf(i4), Integer.valueOf(i6));
        } else {
            strArr[0] = String.format(Locale.ENGLISH, "%d″", Integer.valueOf(i6));
        }
        strArr[1] = String.format(Locale.ENGLISH, "%02d", Integer.valueOf(iRound));
        return strArr;
    }

    public static String formatFlagStatus(ScoreRecord scoreRecord) {
        // No clicks shows "--"; otherwise the flagged field chooses "Flag" or "NF".
        return scoreRecord.clicks <= 0 ? "--" : scoreRecord.flagged ? "Flag" : "NF";
    }

    public static String formatMeasure(ScoreRecord scoreRecord) {
        // tbvsScore is shown only while rawScore is positive.
        return scoreRecord.rawScore > 0 ? formatDecimal(scoreRecord.tbvsScore) : "--";
    }

    /**
     * Returns null when neither a saved header nor the running game gives a level, and a saved
     * header wins even while this source is being played. When isEnabled holds, the label shows
     * columns, rows and total, e.g. "16×16(40) 25%". Otherwise it shows the source's label. In
     * both cases the percent is added only when it is above 0.
     */
    public static String formatImageLabel(GameController gameController, ItemSource itemSource) {
        int difficulty;
        int iGetPercent;
        String string;
        boolean live = false;
        SaveHeader view = itemSource.getView();
        if (view != null) {
            difficulty = view.level;
        } else if (gameController.currentMode == itemSource && gameController.isGameRunning()) {
            difficulty = ((BaseMode) itemSource).subIndex;
            live = true;
        } else {
            difficulty = -1;
            live = false;
        }
        if (difficulty < 0) {
            return null;
        }
        String label = itemSource.getLabel(difficulty);
        if (live) {
            iGetPercent = gameController.board.getProgress();
        } else {
            // Not live here means getView() returned a header above, so its extra field holds the
            // percent.
            iGetPercent = itemSource.getView().extra;
        }
        if (itemSource.isEnabled(difficulty)) {
            // The counts come from the board when live. Otherwise the header's data is cast to
            // IntTriple, which throws ClassCastException if it holds any other type.
            Counts counts = live ? gameController.board : (IntTriple) itemSource.getView().data;
            Locale locale = Locale.getDefault();
            if (iGetPercent > 0) {
                string = String.format(locale, "%d×%d(%d) %d%%", Integer.valueOf(counts.getCols()), Integer.valueOf(counts.getRows()), Integer.valueOf(counts.getTotal()), Integer.valueOf(iGetPercent));
            } else {
                string = String.format(locale, "%d×%d(%d)", Integer.valueOf(counts.getCols()), Integer.valueOf(counts.getRows()), Integer.valueOf(counts.getTotal()));
            }
        } else if (iGetPercent > 0) {
            string = String.format(Locale.getDefault(), "%s %d%%", label, Integer.valueOf(iGetPercent));
        } else {
            string = String.valueOf(label);
        }
        return string;
    }
}
