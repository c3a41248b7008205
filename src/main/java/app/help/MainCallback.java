/*
 * A single class plays several listener roles, and kind selects which behaviour runs. For any kind
 * not named here, runAction and onDismiss do nothing.
 */
package app.help;

import app.store.HintSettings;
import app.ui2.CountBadge;
import app.ui3.DialogView;
import app.ui3.DismissListener;

/**
 * One listener the navigator hands to its pages. Kind 0 is the records list's row listener, kind 1
 * the restart dialog's, kinds 2 and 4 the stage and hard pages', whose runAction brings the hint
 * badge in their title up to date; kind 5 is the casual page's.
 */
public final class MainCallback implements DismissListener, RowClickListener, PageListener, StageListener {
    public final MainController owner;
    public final int kind;

    public MainCallback(MainController owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public final void runAction() {
        // Kind 2 updates stageBadge and kind 4 updates hardBadge; any other kind finds no badge
        // and leaves.
        CountBadge badge = kind == 2 ? owner.stageBadge : kind == 4 ? owner.hardBadge : null;
        if (badge != null) {
            if (HintSettings.instance == null) {
                // HintSettings is created lazily on first use, so when no instance exists yet the
                // count is read from a fresh one.
                HintSettings.instance = new HintSettings();
            }
            badge.setCount(HintSettings.instance.hintCount);
        }
    }

    @Override
    public final void onDismiss(DialogView dialog, int result) {
        // The restart dialog: the primary button starts the game again.
        if (kind == 1 && result == 0) {
            // owner.view must already exist when the restart dialog closes with result 0.
            owner.view.actions.resetGame();
        }
    }
}
