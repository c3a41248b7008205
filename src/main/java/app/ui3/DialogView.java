/*
 * Builds a themed modal overlay from the dismiss_dialog layout, with a title, a content frame and
 * up to two buttons, all colored from ThemeCache. show places the dialog in the shared PageStack
 * container and pushes any dialog already showing onto the stack's queue. A button click calls
 * showQueued and then reports that button's tag to the DismissListener. Buttons are made visible
 * and wired only by setPrimaryButton, addPrimaryButton or setMinorButton.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvador.mine.R;

import app.help.PageStack;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;

public class DialogView extends RelativeLayout implements View.OnClickListener {

    /**
     * These tags come back as the result in onDismiss: 0 for the primary button and 1 for the
     * minor one.
     */
    static final int POSITIVE_BUTTON = 0;
    private static final int NEGATIVE_BUTTON = 1;

    public DismissListener dismissListener;

    public TextView primaryButton;
    public TextView minorButton;

    /**
     * Selects the primary button's active style; it is stored so that setPrimaryButtonEnable can
     * restyle without losing it.
     */
    public boolean primaryEnabled;

    public DialogView(final Context context) {
        super(context);

        setBackgroundColor(ResourceHelper.getColor(R.color.overlay_background));
        int dialogPadding = UiUtils.dpToPx(20.0f);
        setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);

        View.inflate(context, R.layout.dismiss_dialog, this);

        // Style the title TextView with accent border and color
        TextView titleView = findViewById(R.id.title);
        LayerDrawable titleBackground = (LayerDrawable) ResourceHelper.getDrawable(R.drawable.title_bg);
        GradientDrawable border = (GradientDrawable) titleBackground.findDrawableByLayerId(R.id.title_border);
        // The border stroke is 1 dp wide, in the theme's header highlight color.
        border.setStroke(UiUtils.dpToPx(1.0f), ThemeCache.headerHighlight);
        border.setColor(ThemeCache.footerColor);
        titleView.setBackground(titleBackground);
        titleView.setTextColor(ThemeCache.dividerColor);
        int hPadding = UiUtils.dpToPx(10.0f);
        int vPadding = UiUtils.dpToPx(8.0f);
        titleView.setPadding(hPadding, vPadding, hPadding, vPadding);

        // Style the button bar container with dynamic gradient
        View buttonBar = findViewById(R.id.custom_button_bar);
        LayerDrawable buttonBarBackground = (LayerDrawable) ResourceHelper.getDrawable(R.drawable.button_bar_bg);
        GradientDrawable buttonBorder = (GradientDrawable) buttonBarBackground.findDrawableByLayerId(R.id.button_bar_border);
        buttonBorder.setStroke(UiUtils.dpToPx(1.0f), ThemeCache.headerHighlight);
        // dynamic formula for background gradient
        final int headerC = ThemeCache.headerColor;
        // The bar gradient runs from the header color to blendColors of the header color and black
        // with weight 0.99.
        int[] gradientColors = new int[]{headerC, UiUtils.blendColors(headerC, Color.BLACK, 0.99f)};
        buttonBorder.setColors(gradientColors);
        buttonBar.setBackground(buttonBarBackground);

        // Apply dynamic theme colors to buttons
        if (primaryButton != null) {
            styleButton(primaryButton, primaryEnabled);
        }
        if (minorButton != null) {
            styleButton(minorButton, false);
        }

        // consume touch events
        setOnClickListener(new ClickHandler(this, 0));
    }

    /**
     * Applies the theme's background and text colors to a dialog button.
     */
    public static void styleButton(final TextView button, boolean active) {
        Drawable enabledStateDrawable;
        // active picks the darkHighlight fill, otherwise highlightColor; both use radius 30 and
        // stroke 2 in borderColor.
        if (active) {
            enabledStateDrawable = UiUtils.createStateDrawableWithBackground(
                    UiUtils.createRoundedDrawable(ThemeCache.borderColor, 30.0f, 2, ThemeCache.darkHighlight));
        } else {
            enabledStateDrawable = UiUtils.createStateDrawableWithBackground(
                    UiUtils.createRoundedDrawable(ThemeCache.borderColor, 30.0f, 2, ThemeCache.highlightColor));
        }
        button.setBackground(enabledStateDrawable);
        // Text color follows isEnabled, not active, so it has to be reapplied whenever the enabled
        // state changes.
        button.setTextColor(button.isEnabled() ? ThemeCache.dividerColor : ThemeCache.pressedFill);
    }

    public void setTitle(final String title) {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
    }

    public void setContentView(final View view) {
        FrameLayout frame = findViewById(R.id.custom);
        frame.addView(view);
    }

    public void setPrimaryButton(final String title) {
        addPrimaryButton(title, false);
    }

    public final void addPrimaryButton(final String title, boolean active) {
        primaryButton = findViewById(R.id.button_good);
        // onClick reads this tag back as the dismiss result.
        primaryButton.setTag(POSITIVE_BUTTON);
        primaryButton.setText(title);
        primaryButton.setOnClickListener(this);
        primaryButton.setVisibility(View.VISIBLE);
        primaryEnabled = active;
        styleButton(primaryButton, primaryEnabled);
    }

    public void setPrimaryButtonEnable(boolean value) {
        primaryButton.setEnabled(value);
        // Restyling refreshes the text color for the new enabled state while keeping the stored
        // active style.
        styleButton(primaryButton, primaryEnabled);
    }

    public void setMinorButton(final String title) {
        minorButton = findViewById(R.id.button_bad);
        minorButton.setTag(NEGATIVE_BUTTON);
        minorButton.setText(title);
        minorButton.setVisibility(View.VISIBLE);
        minorButton.setOnClickListener(this);
        // Apply dynamic styling to the newly added button
        styleButton(minorButton, false);
    }

    public void setDismissListener(final DismissListener listener) {
        dismissListener = listener;
    }

    public final void show() {
        PageStack stack = PageStack.instance;
        // current is cast to DialogView, so the stack's current view must be a dialog or null.
        DialogView current = (DialogView) stack.current;
        if (current != null) {
            // The displaced dialog is pushed onto the queue before the container is cleared, so it
            // is kept while this one shows.
            stack.queue.push(current);
        }
        FrameLayout container = stack.container;
        container.removeAllViews();
        container.addView(this);
        stack.current = this;
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer, which the button setters provide; the overlay's own click
        // listener is a ClickHandler that does nothing and never reaches this method.
        int what = (Integer) view.getTag();
        // showQueued is called before the listener, so anything the listener shows comes after
        // that call.
        PageStack.instance.showQueued();
        if (dismissListener != null) {
            dismissListener.onDismiss(this, what);
        }
    }
}
