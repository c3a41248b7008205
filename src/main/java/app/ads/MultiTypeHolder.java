/*
 * Packs several unrelated helpers into one class with three untyped slots, buffer, source and
 * target, whose meaning is set by kind. Constructors fix kind and fill the slots, and each method
 * casts the slots to the types it expects. A method called on a holder built for a different
 * layout therefore fails with ClassCastException. The layouts are: popup dismissal (presenter,
 * Refreshable, LoadingDialog), a settings prompt (GameSettings, ValueListener), board solving
 * (cell buffer, Board, GridSolver), an overlay list for an activity, a post-ad callback
 * (ResultAdPresenter target, Callback source), and loop shutdown (FrameLoop source, TimedAction
 * set target).
 */
package app.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import ad.AdLoader;
import ad.RetryingAdLoader;
import app.dialog.GameSettings;
import app.dialog.PopupController;
import com.obvador.mine.R;
import app.game.Callback;
import app.help.MessageBar;
import app.help.Screen;
import loop.FrameLoop;
import app.theme.ResourceHelper;
import app.ui3.DismissListener;
import app.ui3.DialogView;
import app.view.TimedAction;
import app.view.ValueListener;
import game.model.CellSet;
import game.model.GridSolver;
import minesweeper.Board;
import minesweeper.GridCell;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;

public final class MultiTypeHolder implements DismissListener {
    /**
     * Fixed at construction. onDismiss switches on it: 0 is the popup path and every other kind
     * takes the settings path.
     */
    public final int kind;

    /**
     * Shared kind-6 holder, created by the first LoadingDialog.
     */
    public static MultiTypeHolder sInstance;

    /**
     * Lazily created kind-7 holder with a HashSet target, returned by getShared.
     */
    public static MultiTypeHolder sSharedInstance;

    public Object buffer;

    public Object source;

    public Object target;

    public MultiTypeHolder(int kind) {
        this.kind = kind;
        // Kind 7 gets a HashSet target and kind 8 leaves every slot null. Any other kind gets
        // ArrayLists for both target and buffer.
        if (kind != 7) {
            if (kind != 8) {
                this.target = new ArrayList();
                this.buffer = new ArrayList();
                return;
            }
            return;
        }
        this.target = new HashSet();
    }

    public MultiTypeHolder(PopupController timer) {
        this.kind = 1;
        // Reads both slots from the planner singleton once, at construction time.
        this.target = ChannelPlanner.getInstance().resultSlot;
        this.buffer = ChannelPlanner.getInstance().popupSlot;
        this.source = timer;
    }

    public MultiTypeHolder(Activity activity) {
        this.kind = 4;
        this.target = new ArrayList();
        this.source = activity;
    }

    /**
     * The int only selects this overload; kind is always 6 and the activity goes into target.
     */
    public MultiTypeHolder(Activity activity, int ignored) {
        this.kind = 6;
        this.target = activity;
    }

    public MultiTypeHolder(Object buffer, Object source, Object target, int kind) {
        this.kind = kind;
        this.buffer = buffer;
        this.source = source;
        this.target = target;
    }

    public MultiTypeHolder(Board board, GridSolver solver) {
        this.kind = 3;
        this.buffer = new ArrayList();
        this.source = board;
        this.target = solver;
    }

    public static MultiTypeHolder getShared() {
        MultiTypeHolder instance = sSharedInstance;
        if (instance == null) {
            instance = new MultiTypeHolder(7);
            sSharedInstance = instance;
        }
        return instance;
    }

    /**
     * The child's root fills the activity (-1 is MATCH_PARENT in both directions) and the child is
     * kept in the target list.
     */
    public final void addOverlay(Screen child) {
        ((Activity) this.source).addContentView(child.getRootLayout(), new FrameLayout.LayoutParams(-1, -1));
        ((ArrayList) this.target).add(child);
    }

    /**
     * The buffer is cleared first so the solver sees only this reveal's cells. Note that reveal
     * receives the arguments as (col, row).
     */
    public final void fillBuffer(int row, int col) {
        ((ArrayList) this.buffer).clear();
        ((Board) this.source).reveal(col, row, (ArrayList<GridCell>) this.buffer);
        // Once every safe cell is revealed, the solver is no longer updated.
        if (((Board) this.source).revealedCount == ((Board) this.source).safeLeft) {
            return;
        }
        ((GridSolver) this.target).updateNodes((ArrayList<GridCell>) this.buffer, null, null);
    }

    // Runs the callback after an ad when one can be shown, otherwise right away.
    public final void runAfterAd() {
        ResultAdPresenter presenter = (ResultAdPresenter) this.target;
        // ResultAdPresenter.onAdClosed reaches this holder through the adapter's target, calls the
        // source Callback's onDone, and then clears pendingCallback.
        AdListenerAdapter callback = new AdListenerAdapter(this, 3);
        if (presenter.tryShowAd()) {
            MessageBar.getInstance().show(ResourceHelper.getString(R.string.ir));
            // The callback is stored before the delayed task is posted, so onAdClosed can find and
            // run it. The task runs 1500 ms after the message.
            presenter.pendingCallback = callback;
            presenter.handler.postDelayed(new ChannelTask(presenter, 0), 1500);
        } else {
            ((Callback) this.source).onDone();
        }
    }

    @Override
    public final void onDismiss(DialogView dialog, int which) {
        boolean confirmed;
        // On the popup path, which 0 stores the Refreshable and shows the best ad or the error
        // alert. Every which then detaches the dialog from the presenter and cancels its polling
        // Timer.
        switch (this.kind) {
            case 0:
                if (which == 0) {
                    PopupAdPresenter presenter = (PopupAdPresenter) this.buffer;
                    presenter.pendingListener = (Refreshable) this.source;
                    AdLoader ad = presenter.pollBestAd();
                    if (ad != null) {
                        ((RetryingAdLoader) ad).show();
                    } else {
                        presenter.showError();
                    }
                }
                ((PopupAdPresenter) this.buffer).loadingDialog = null;
                PopupController timer = ((LoadingDialog) this.target).countdownTimer;
                if (timer != null) {
                    Timer timerTask = (Timer) timer.payload;
                    if (timerTask != null) {
                        timerTask.cancel();
                        // Nulling the payload lets PopupAdPresenter.setActive schedule a fresh
                        // Timer on the reused controller.
                        timer.payload = null;
                        return;
                    }
                    return;
                }
                return;
            default:
                // which 0 stores "uc" as true and reports 0. Any other which leaves the setting
                // alone and reports 1.
                if (which == 0) {
                    confirmed = true;
                } else {
                    confirmed = false;
                }
                if (confirmed) {
                    ((GameSettings) this.source).put("uc", Boolean.TRUE);
                }
                ((ValueListener) this.target).onValue(!confirmed ? 1 : 0);
                return;
        }
    }

    public final void releaseAll() {
        // Clearing running and thread stops the loop. A paused loop is also unpaused and its
        // monitor notified, so a thread waiting on it wakes and sees running false.
        FrameLoop loop = (FrameLoop) this.source;
        if (loop != null) {
            if (loop.running) {
                loop.running = false;
                loop.thread = null;
                if (loop.paused) {
                    loop.paused = false;
                    synchronized (loop) {
                        loop.notifyAll();
                    }
                }
            }

            // Stops only the timed actions still running, and marks each one stopped before
            // calling stop.
            for (TimedAction timer : (HashSet<TimedAction>) this.target) {
                if (timer.running) {
                    timer.running = false;
                    timer.stop();
                }
            }
        }
    }

    // Returns 0 once all safe cells are revealed, 1 if cells were revealed, -1 if nothing could be deduced.
    public final int drainQueue() {
        if (((Board) this.source).revealedCount == ((Board) this.source).safeLeft) {
            return 0;
        }

        ArrayList<GridCell> queue = new ArrayList<>();
        boolean anyChange = false;
        while (true) {
            // A completed chain is preferred, and the solver propagates only when no chain is
            // found.
            CellSet result = ((GridSolver) this.target).findCompletedChain();
            if (result == null) {
                result = ((GridSolver) this.target).propagate();
            }
            if (result != null) {
                queue.addAll(result.cells);
            }
            // The loop ends only when a round finds no cells, so anyChange records whether any
            // round revealed something.
            if (queue.isEmpty()) {
                break;
            }
            anyChange = true;
            ((ArrayList) this.buffer).clear();
            for (GridCell c : queue) {
                ((Board) this.source).reveal(c.col, c.row, (ArrayList) this.buffer);
            }
            // Feeds the solver only while safe cells remain, as fillBuffer does.
            if (((Board) this.source).revealedCount != ((Board) this.source).safeLeft) {
                ((GridSolver) this.target).updateNodes((ArrayList) this.buffer, null, null);
            }
            queue.clear();
            if (((Board) this.source).revealedCount == ((Board) this.source).safeLeft) {
                return 0;
            }
        }
        return anyChange ? 1 : -1;
    }
}
