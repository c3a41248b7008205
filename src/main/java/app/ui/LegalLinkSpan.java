/*
 * A clickable text span that opens a legal page through PopupController: kind 0 opens the terms
 * URL, and any other kind opens the privacy URL chosen by UiUtils.isDarkTheme.
 */
package app.ui;

import com.obvador.mine.R;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.dialog.PopupController;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;

public final class LegalLinkSpan extends ClickableSpan {
    public final int kind;

    public LegalLinkSpan(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            PopupController.instance.openUrl(ResourceHelper.getString(R.string.terms_url));
        } else {
            PopupController.instance.openUrl(ResourceHelper.getString(UiUtils.isDarkTheme ? R.string.privacy_url_dark : R.string.privacy_url_light));
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The link is drawn in the theme's shadow color, and the underline that super turns on is
        // removed.
        paint.setColor(ThemeCache.shadowColor);
        paint.setUnderlineText(false);
    }
}
