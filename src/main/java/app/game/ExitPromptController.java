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

public final class ExitPromptController {
    public boolean backPressed;
    public boolean exitRequested;
    public final GameController host;
    public ScoreRecord view;
    public BaseMode dialog;
    public final Activity activity;
    public final MultiTypeHolder timer;

    // shows the dialog, the hint or refreshes the score depending on the flags
    public final void showExitPrompt() {
        if (backPressed) {
            MessageDialogView dialog = new MessageDialogView(activity);
            dialog.setTitle(ResourceHelper.getString(2131755041));
            dialog.setMessage(ResourceHelper.getString(2131755166));
            dialog.setPrimaryButton(ResourceHelper.getString(2131755167));
            dialog.setMinorButton(ResourceHelper.getString(2131755168));
            dialog.show();
            dialog.setDismissListener(new ErrorReporter());
            GameSettings.defaultSettings.put("rid", Boolean.TRUE);
        } else if (exitRequested) {
            timer.runAfterAd();
            return;
        }
        ((GameController) host).refreshScore();
    }

    public ExitPromptController(Activity activity, GameController host) {
        this.activity = activity;
        this.host = host;
        this.timer = new MultiTypeHolder(new PopupController(9, this, host));
    }
}
