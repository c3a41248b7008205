package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.PopupController;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.ui3.DialogView;

/**
 * Popup wrapping an ad view above a status line. Every show* state disables the primary button.
 */
public final class LoadingDialog extends DialogView {
    public final MultiTypeHolder host;

    public final TextView messageView2;

    /**
     * Created lazily by setActive. The payload holds the running Timer, or null once cancelled.
     */
    public PopupController countdownTimer;

    public LoadingDialog(Activity activity, View adView) {
        super(activity);
        setTitle(ResourceHelper.getString(2131755156));
        View content = View.inflate(activity, 2131492921, null);
        setContentView(content);
        ((FrameLayout) content.findViewById(2131296548)).addView(adView);
        this.messageView2 = (TextView) content.findViewById(2131296549);
        addPrimaryButton(ResourceHelper.getString(2131755161), true);
        setMinorButton(ResourceHelper.getString(2131755162));
        // All dialogs share one kind-6 holder, built for the first activity seen and reused
        // afterwards.
        if (MultiTypeHolder.sInstance == null) {
            MultiTypeHolder holder = new MultiTypeHolder(activity, 0);
            MultiTypeHolder.sInstance = holder;
        }
        this.host = MultiTypeHolder.sInstance;
        this.messageView2.setTextColor(ThemeCache.selectionFill);
    }

    private void setMessage(String text) {
        this.messageView2.setText(text);
        setMessageVisible(true);
    }

    private void setMessageVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift.
        this.messageView2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public final void showAccepted() {
        setPrimaryButtonEnable(false);
        setMessage(ResourceHelper.getString(2131755159));
    }

    public final void showLoading() {
        setPrimaryButtonEnable(false);
        setMessage(ResourceHelper.getString(2131755160));
    }

    public final void showUnavailable() {
        setPrimaryButtonEnable(false);
        setMessage(ResourceHelper.getString(2131755158));
    }

    public final void hideMessage() {
        setPrimaryButtonEnable(true);
        setMessageVisible(false);
    }
}
