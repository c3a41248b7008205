/*
 * A TimerTask whose run happens on the timer's thread; depending on kind, it posts work through
 * its owner's handler or view, or counts ticks. Each branch first checks a field of its owner and
 * does nothing when that field marks the owner as inactive.
 */
package app.help;

import app.game.ui.CircleProgressView;
import app.ui2.GameTimer;
import java.util.TimerTask;

public final class Ticker extends TimerTask {
    // kind: 0 = HelpPage.refreshTask, 1 = CircleProgressView.tickAction, otherwise GameTimer.tickTask
    public final Object owner;
    public int kind;

    public Ticker(GameTimer timer) {
        // This constructor always uses kind 2, which takes the GameTimer branch.
        this(timer, 2);
    }

    public Ticker(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                HelpPage page = (HelpPage) owner;
                if (page.animationTimer != null) {
                    page.handler.post(page.refreshTask);
                }
                break;
            }
            case 1: {
                CircleProgressView view = (CircleProgressView) owner;
                if (view.timer != null) {
                    view.post(view.tickAction);
                }
                break;
            }
            default: {
                GameTimer timer = (GameTimer) owner;
                if (!timer.idle) {
                    GameTimer t = (GameTimer) owner;
                    int current = t.elapsedTicks;
                    // The count stops at 9999. From 9998, one more tick gives 9999, and after that
                    // no tick increments it or posts tickTask.
                    if (current < 9999) {
                        t.elapsedTicks = current + 1;
                        t.handler.post(t.tickTask);
                    }
                }
                break;
            }
        }
    }
}
