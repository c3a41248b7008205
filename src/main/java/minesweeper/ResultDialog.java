/*
 * Builds one of two dialog bodies from a mode. Mode 1 shows a record title with three icon rows
 * (cooldown, flip, freeze) and retry and skip buttons. Any other mode shows a loading placeholder
 * with a progress bar and a single cancel button. All text colors are read from ThemeCache once,
 * here in the constructor.
 */
package minesweeper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui.UiUtils;
import app.ui3.DialogView;
import com.obvador.mine.R;

public final class ResultDialog extends DialogView {

    public ResultDialog(Context ctx, int mode) {
        super(ctx);
        switch (mode) {
            case 1:
                setTitle(ResourceHelper.getString(R.string.level_record));
                View brokenView = View.inflate(ctx, R.layout.view_level_generated, null);
                // The cooldown strip is split into three vertical pieces, and only the first is
                // shown in its row.
                Bitmap[] bitmaps = UiUtils.splitBitmapVertically(UiUtils.cooldownIcons, 3);
                Bitmap iceBitmap = UiUtils.freezeIcon;
                Bitmap flipBitmap = UiUtils.flipIcon;
                // Each row view must contain both option_icon and option_label, or fillRow fails
                // on the lookup or cast.
                fillRow((ViewGroup) brokenView.findViewById(R.id.icon_row_cooldown), bitmaps[0], R.string.level_cooldown);
                fillRow((ViewGroup) brokenView.findViewById(R.id.icon_row_flip), flipBitmap, R.string.hint_flip);
                fillRow((ViewGroup) brokenView.findViewById(R.id.icon_row_freeze), iceBitmap, R.string.level_freeze);
                setContentView(brokenView);
                setPrimaryButton(ResourceHelper.getString(R.string.action_retry));
                setMinorButton(ResourceHelper.getString(R.string.action_skip));
                // fillRow returns nothing, so each row's label is looked up again here to set its
                // color after the text has been filled.
                TextView cooldownLabel = UiUtils.findTextView(R.id.option_label, brokenView.findViewById(R.id.icon_row_cooldown));
                cooldownLabel.setTextColor(ThemeCache.dividerColor);
                TextView flipLabel = UiUtils.findTextView(R.id.option_label, brokenView.findViewById(R.id.icon_row_flip));
                flipLabel.setTextColor(ThemeCache.dividerColor);
                TextView freezeLabel = UiUtils.findTextView(R.id.option_label, brokenView.findViewById(R.id.icon_row_freeze));
                freezeLabel.setTextColor(ThemeCache.dividerColor);
                TextView warningTitle = (TextView) brokenView.findViewById(R.id.warning_title);
                warningTitle.setTextColor(ThemeCache.dividerColor);
                TextView warningBody = (TextView) brokenView.findViewById(R.id.warning_body);
                warningBody.setTextColor(ThemeCache.shadowColor);
                break;
            default:
                // Any mode other than 1, including 0 and unknown values, gets this loading layout.
                setTitle(ResourceHelper.getString(R.string.placeholder_loading));
                View progressView = View.inflate(ctx, R.layout.view_placeholder, null);
                setContentView(progressView);
                TextView elapsedText = (TextView) progressView.findViewById(R.id.elapsed_time);
                elapsedText.setTextColor(ThemeCache.dividerColor);
                TextView subtitleText = (TextView) progressView.findViewById(R.id.subtitle);
                subtitleText.setTextColor(ThemeCache.selectionFill);
                ProgressBar progressBar = (ProgressBar) progressView.findViewById(R.id.loading_progress);
                // The progress bar's drawable is built from the theme's icon and panel colors.
                progressBar.setProgressDrawable(UiUtils.createProgressDrawable(ThemeCache.iconColor, ThemeCache.panelColor, true));
                // A maximum of 99 with progress 40 gives a fixed partial fill; nothing in this
                // class updates it later.
                progressBar.setMax(99);
                progressBar.setProgress(40);
                setPrimaryButton(ResourceHelper.getString(R.string.action_cancel));
                break;
        }
    }

    /**
     * Puts a bitmap in the row's option_icon and resolved string text in its option_label. A null
     * row throws NullPointerException.
     */
    public static void fillRow(ViewGroup row, Bitmap icon, int labelRes) {
        ImageView iconView = (ImageView) row.findViewById(R.id.option_icon);
        TextView labelView = (TextView) row.findViewById(R.id.option_label);
        iconView.setImageBitmap(icon);
        labelView.setText(ResourceHelper.getString(labelRes));
    }
}
