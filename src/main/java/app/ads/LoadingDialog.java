/*
 * Dialog that wraps an ad view with a title, primary and minor buttons, and a one-line message.
 * showAccepted, showLoading and showUnavailable each disable the primary button and show their
 * text, while hideMessage re-enables it and hides the line. The countdown timer field is filled by
 * PopupAdPresenter.setActive and cancelled when the dialog is dismissed.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.PopupController;
import com.obvador.mine.R;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui3.DialogView;

public final class LoadingDialog extends DialogView {
    public final MultiTypeHolder host;

    public final TextView messageView;

    /**
     * Created lazily by PopupAdPresenter.setActive. MultiTypeHolder.onDismiss cancels its Timer
     * payload and sets the payload to null.
     */
    public PopupController countdownTimer;

    public LoadingDialog(Activity activity, View adView) {
        super(activity);
        setTitle(ResourceHelper.getString(R.string.eg));
        View content = View.inflate(activity, R.layout.av, null);
        setContentView(content);
        ((FrameLayout) content.findViewById(R.id.fg)).addView(adView);
        this.messageView = (TextView) content.findViewById(R.id.fh);
        addPrimaryButton(ResourceHelper.getString(R.string.el), true);
        setMinorButton(ResourceHelper.getString(R.string.em));
        // The first dialog creates the shared kind-6 holder with its own activity, and later
        // dialogs reuse that holder.
        if (MultiTypeHolder.sInstance == null) {
            MultiTypeHolder.sInstance = new MultiTypeHolder(activity, 0);
        }
        this.host = MultiTypeHolder.sInstance;
        this.messageView.setTextColor(ThemeCache.selectionFill);
    }

    private void setMessage(String text) {
        this.messageView.setText(text);
        setMessageVisible(true);
    }

    private void setMessageVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the message's layout space while it is hidden.
        this.messageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void showAccepted() {
        setPrimaryButtonEnable(false);
        setMessage(ResourceHelper.getString(R.string.ej));
    }

    public final void showLoading() {
        setPrimaryButtonEnable(false);
        setMessage(ResourceHelper.getString(R.string.ek));
    }

    public final void showUnavailable() {
        setPrimaryButtonEnable(false);
        setMessage(ResourceHelper.getString(R.string.ei));
    }

    public final void hideMessage() {
        setPrimaryButtonEnable(true);
        setMessageVisible(false);
    }
}
