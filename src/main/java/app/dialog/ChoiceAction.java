package app.dialog;

import app.game.PointWallet;
import app.ui.UiUtils;
import app.ui3.DialogView;
import app.ui3.DismissListener;

/**
 * The mode picks the branch in onDismiss: 0 handles the rating prompt, any other value handles the
 * points reward. The value is read as a point count in that case.
 */
public final class ChoiceAction implements DismissListener {
    public final int mode;
    public final int value;
    public final MainController owner;

    @Override
    public final void onDismiss(DialogView dialog, int action) {
        switch (mode) {
            default: {
                // The value is added to the points wallet ("u20"), and then the older version's
                // wallet ("u10") that it was converted from is set to 0 and saved.
                PointWallet.getInstance().addPoints(value);
                if (PointWallet.activeWallet == null) {
                    PointWallet.activeWallet = new PointWallet(0);
                }
                PointWallet wallet = PointWallet.activeWallet;
                wallet.points = 0;
                wallet.save();
                break;
            }
            case 0: {
                if (action == 0) {
                    Object url = this.owner.sdkConfig.config.lookup("ap");
                    PopupController.instance.openUrl(url != null ? (String) url : null);
                    GameSettings.defaultSettings.put("u01", 0);
                } else {
                    // u03 counts how often the prompt was declined and u01 holds the day it is
                    // next due. For example, a first decline on day 19000 stores 19002 and sets
                    // u03 to 1. The third and later declines store -1.
                    int promptCount = GameSettings.defaultSettings.getInt("u03");
                    int dayMark = UiUtils.getDaysSinceEpoch();
                    // ask again after 2 days, then after 7 days, then no more
                    if (promptCount <= 0) {
                        dayMark += 2;
                    } else if (promptCount == 1) {
                        dayMark += 7;
                    } else {
                        dayMark = -1;
                    }

                    GameSettings.defaultSettings.put("u01", dayMark);
                    GameSettings.defaultSettings.put("u03", promptCount + 1);
                    GameSettings.defaultSettings.put("u02", this.value);
                }

                ErrorReporter.getInstance();
                PopupController event = PopupController.getEventBuilder("udg");
                // act is 1 when button 0 was pressed and 0 otherwise.
                event.putEventValue("act", String.valueOf(action == 0 ? 1 : 0));
                event.sendEvent();
                break;
            }
        }
    }

    public ChoiceAction(MainController owner, int value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }
}
