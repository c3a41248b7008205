/*
 * Handles two message dialogs for the owning MainController. showRateDialog either reports the
 * points balance to analytics and offers a one-time reward, or, when u23 is set, shows a message
 * dialog and clears that flag. onDismiss in mode 2 posts a DelayedTask after 100 ms; in other
 * modes it opens the rating link or, when svv is positive, exits the app, and logs which button
 * was pressed.
 */
package app.dialog;

import android.app.Activity;
import app.game.PointWallet;
import app.theme.ResourceHelper;
import app.ui.UiUtils;
import app.ui3.DialogView;
import app.ui3.DismissListener;
import app.ui3.MessageDialogView;
import com.obvador.mine.App;
import com.obvador.mine.R;

public final class RateDialogAction implements DismissListener {
    /**
     * 2 marks the instance attached to the u23 message dialog; any other value handles the rating
     * dialog's buttons.
     */
    public final int mode;
    public final MainController owner;

    public final void showRateDialog() {
        if (!GameSettings.defaultSettings.getBoolean("u23")) {
            this.owner.initUmeng();
            if (PointWallet.activeWallet == null) {
                PointWallet.activeWallet = new PointWallet(0);
            }

            int points = PointWallet.activeWallet.points;
            // Below 20 points nothing is reported and no reward is offered.
            if (points >= 20) {
                ErrorReporter.getInstance();
                // Label for the analytics bucket: 250 points gives "100+", 1500 gives "1000+".
                String bucket = points >= 1000 ? "1000+" : points >= 100 ? "100+" : points >= 10 ? "10+" : "0+";
                PopupController event = PopupController.getEventBuilder("cue");
                event.putEventValue("coi", bucket);
                event.sendEvent();
                // u17 is stored before the dialog is shown, so the reward offer is made at most
                // once.
                if (!GameSettings.defaultSettings.getBoolean("u17")) {
                    GameSettings.defaultSettings.put("u17", true);
                    Activity activity = this.owner.activity;
                    PointWallet.getInstance();
                    // One reward point per 20 held, capped at 100: 250 points gives 12, 3000 gives
                    // 100.
                    int reward = Math.min(100, points / 20);
                    MessageDialogView msgDialog = new MessageDialogView(activity);
                    msgDialog.setTitle(ResourceHelper.getString(R.string.fv));
                    msgDialog.setMessage(ResourceHelper.resources.getString(R.string.mg, new Object[] { Integer.valueOf(points), Integer.valueOf(reward) }));
                    // ChoiceAction with a nonzero mode adds the reward and zeroes the active
                    // wallet when this dialog is dismissed.
                    msgDialog.setDismissListener(new ChoiceAction(this.owner, reward, 1));
                    msgDialog.show();
                }
            }
        } else {
            Activity activity = this.owner.activity;
            UiUtils.getErrorReporter();
            MessageDialogView msgDialog = new MessageDialogView(activity);
            msgDialog.setTitle(ResourceHelper.getString(R.string.m));
            msgDialog.setMessage(ResourceHelper.getString(R.string.n));
            msgDialog.setDismissListener(new RateDialogAction(this.owner, 2));
            msgDialog.show();
            // The flag is cleared after the dialog is shown, so this branch runs once each time
            // u23 is set.
            GameSettings.defaultSettings.put("u23", false);
        }
    }

    @Override
    public final void onDismiss(DialogView dialog, int action) {
        switch (mode) {
            case 2: {
                // Mode 2 does no work inside the dismiss callback; it posts a DelayedTask on
                // MainController's handler to run 100 ms later.
                MainController.handler.postDelayed(new DelayedTask(this, 0), 100L);
                break;
            }
            default: {
                // Button 0 opens the ap config link; any other button exits the app only when svv
                // is positive.
                if (action == 0) {
                    Object url = this.owner.sdkConfig.config.lookup("ap");
                    PopupController.instance.openUrl(url != null ? (String) url : null);
                } else if (this.owner.sdkConfig.getInt("svv") > 0) {
                    App app = App.instance;
                    app.exiting = true;
                    app.sdkHelper.exit();
                    app.finish();
                }

                ErrorReporter.getInstance();
                PopupController event = PopupController.getEventBuilder("xdg");
                // act is "1" for button 0 and "0" for any other button.
                event.putEventValue("act", String.valueOf(action == 0 ? 1 : 0));
                event.sendEvent();
            }
        }
    }

    public RateDialogAction(MainController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
