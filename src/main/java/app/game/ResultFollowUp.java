/*
 * Chooses the step that follows a round's result from two public flags, ratePromptDue and adShown.
 * Callers must set these flags before calling proceed. Nothing in this class assigns record or
 * mode.
 */
package app.game;

import android.app.Activity;

import app.ads.MultiTypeHolder;
import app.dialog.ErrorReporter;
import app.dialog.GameSettings;
import app.dialog.PopupController;
import app.schedule.ScoreRecord;
import app.theme.ResourceHelper;
import app.ui3.MessageDialogView;
import levels.BaseMode;

public final class ResultFollowUp {
    public boolean ratePromptDue;
    public boolean adShown;
    public final GameController host;
    public ScoreRecord record;
    public BaseMode mode;
    public final Activity activity;
    public final MultiTypeHolder resultAds;

    // shows the rate prompt, leaves the score to the result ad, or refreshes the score, as the flags say
    public final void proceed() {
        // The rating prompt takes priority over the ad. After the prompt is shown, control still
        // falls through to refreshScore, and true is stored under "rid" in the default settings.
        if (ratePromptDue) {
            MessageDialogView dialog = new MessageDialogView(activity);
            dialog.setTitle(ResourceHelper.getString(2131755041));
            dialog.setMessage(ResourceHelper.getString(2131755166));
            dialog.setPrimaryButton(ResourceHelper.getString(2131755167));
            dialog.setMinorButton(ResourceHelper.getString(2131755168));
            dialog.show();
            dialog.setDismissListener(new ErrorReporter());
            GameSettings.defaultSettings.put("rid", Boolean.TRUE);
        } else if (adShown) {
            // Only the ad path returns early, so refreshScore is skipped there and the holder
            // built in the constructor runs its follow-up instead.
            resultAds.runAfterAd();
            return;
        }
        host.refreshScore();
    }

    public ResultFollowUp(Activity activity, GameController host) {
        this.activity = activity;
        this.host = host;
        // The holder wraps a PopupController of kind 9 built around this object and the host.
        this.resultAds = new MultiTypeHolder(new PopupController(9, this, host));
    }
}
