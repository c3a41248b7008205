/*
 * Runs one deferred action chosen by an integer kind, against a target object whose type depends
 * on that kind. Callers build it with a target and a kind, then post it, schedule it or run it on
 * a thread. Each case casts the target to the type it expects, so a kind paired with the wrong
 * target throws ClassCastException when run. Kinds 5 and 4 form a chain: kind 5 sleeps on a
 * background thread, then posts a kind-4 task wrapping itself to the UI thread. Kind 11 turns the
 * calling thread into a looper thread and stays inside that looper until it quits.
 */
package app.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui2.GameTimer;
import app.ui.UiUtils;
import app.theme.ResourceHelper;
import app.theme.ThemeCache;
import app.sound.SoundManager;
import app.game.AnimationEndListener;
import app.game.ExitHandler;
import app.game.ResultFollowUp;
import app.game.GameController;
import app.game.MoveTask;
import app.game.PointWallet;
import app.game.ReviveState;
import app.game.ui.CircleProgressView;
import app.game.ui.SegmentedFrame;
import app.game.ui.SegmentFader;
import app.game.ui.VideoControlBar;
import app.help.HelpPage;
import app.help.MessageBar;
import minesweeper.FieldController;
import app.minesweeper.StepRecorder;
import app.overlay.OverlayAnimListener;
import app.overlay.OverlayQueue;
import app.overlay.OverlayView;
import app.view.FrameAnimation;
import app.view.TimedAction;
import app.ads.MultiTypeHolder;
import app.schedule.SlotScheduler;
import levels.GameHandler;
import com.obvador.mine.App;
import com.obvador.mine.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;

public final class DelayedTask implements Runnable {
   /**
    * Selects the case in run; values 0 to 12 have cases and every other value takes the default
    * GameTimer path.
    */
   public final int kind;
   /**
    * Fixed at construction and cast inside run to whatever type the kind expects.
    */
   public final Object target;

   @Override
   public final void run() {
      int kind = this.kind;
      Object target = this.target;
      // Kinds 0 to 12 have their own cases. Any other kind falls through to default, which expects
      // a GameTimer.
      switch (kind) {
         case 0:
            {
               MainController controller = ((RateDialogAction) target).owner;
               controller.getClass();
               // The same task object is used whether it runs at once or after the permission
               // prompt, so every path ends in UiTask kind 1 for this controller.
               UiTask task = new UiTask(controller, 1);
               // Runtime permission checks exist only from API 23. Below that, the task runs at
               // once. From 23 on, it is parked in UiUtils.pendingTask, which
               // App.onRequestPermissionsResult runs; when nothing needs requesting it runs here.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  UiUtils.pendingTask = task;
                  String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
                  // Only permissions not yet granted are collected, so a granted permission is
                  // never requested again; with one candidate, this list holds zero or one entry.
                  ArrayList list = new ArrayList<>();
                  String permission = permissions[0];
                  Activity activity = controller.activity;
                  if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                     list.add(permission);
                  }
                  if (!list.isEmpty()) {
                     String[] requested = new String[list.size()];
                     list.toArray(requested);
                     // Request code 0; the task stays parked in pendingTask until the permission
                     // result arrives.
                     activity.requestPermissions(requested, 0);
                  } else {
                     // Cleared before the direct run, so the parked reference does not outlive
                     // this run.
                     UiUtils.pendingTask = null;
                     task.run();
                  }
               } else {
                  task.run();
               }
               return;
            }
         case 1:
            ((ResultFollowUp) target).proceed();
            return;
         case 2:
            {
               ReviveState holder = (ReviveState) target;
               // A cost of zero or less skips the charge, the message and the event, but the
               // revive is still counted and the board is still resumed below.
               int decrement = holder.mode.getReviveCost();
               if (decrement > 0) {
                  PointWallet wallet = PointWallet.getInstance();
                  // The balance is lowered in memory here and written out only by wallet.save()
                  // after the event is sent.
                  wallet.points -= decrement;
                  UiUtils.showMessage(String.format(Locale.getDefault(), "%s -%d", ResourceHelper.getString(R.string.mj), Integer.valueOf(decrement)));
                  ErrorReporter tracker = ErrorReporter.getInstance();
                  int points = wallet.points;
                  tracker.getClass();
                  PopupController builder = PopupController.getEventBuilder("cc");
                  // The remaining balance is reported as a coarse bucket: for example, 120 points
                  // gives "100+", 7 gives "5+", and anything under 5, including a negative
                  // balance, gives "0+".
                  builder.putEventValue("rmn",
                          points >= 1000 ? "1000+"
                          : points >= 500 ? "500+"
                          : points >= 100 ? "100+" : points >= 50 ? "50+" : points >= 10 ? "10+" : points >= 5 ? "5+" : "0+");
                  builder.sendEvent();
                  wallet.save();
               }
               // Counted for free revives as well as paid ones.
               holder.used++;
               MessageBar.getInstance().stopAndHide();
               GameController controller = holder.owner.host;
               FieldController board = controller.board;
               if (board.hasBlocked()) {
                  StepRecorder history = board.history;
                  // History is optional; the cell change happens either way, but only a present
                  // recorder brackets it with beginStep and commitStep.
                  if (history != null) {
                     history.beginStep(board.blockedX, board.blockedY);
                  }
                  board.setCellState(board.blockedX, board.blockedY, 5);
                  StepRecorder recorder = board.history;
                  if (recorder != null) {
                     recorder.commitStep();
                  }
                  // The flag counter is raised by one to account for the cell just set to state 5.
                  board.setFlagCount(board.flagCount + 1);
                  board.changed = true;
                  // blockedX is reset only after the cell update, because the steps above still
                  // read the blocked coordinates.
                  board.blockedX = -1;
                  board.gameState = 1;
               }
               // The toolbar, dashboard, game view and whole UI are refreshed in this order
               // whether or not a blocked cell was handled.
               controller.toolbar.showModeSwitch();
               controller.dashboard.onReset();
               controller.gameLogic.invalidateView();
               controller.refreshUi();
               return;
            }
         case 3:
            {
               StartupTask task = (StartupTask) target;
               App app = task.host;
               // Nothing happens unless startup has already produced a controller.
               if (app.controller != null) {
                  app.setFullscreen(GameSettings.mineSettings.getBoolean("fullscron"));
                  Bundle savedState = task.savedState;
                  // A null savedState means a fresh launch: a plain view in the theme text colour
                  // plays the intro animation, and a kind-2 MoveTask follows 1000 ms later.
                  // Otherwise the activity is being restored, and its views are built directly.
                  if (savedState == null) {
                     Animation animation = AnimationUtils.loadAnimation(app, R.anim.a);
                     animation.setAnimationListener(new AnimationEndListener(app, 1));
                     View view = new View(app);
                     view.setBackgroundColor(ThemeCache.textColor);
                     app.setContentView(view);
                     view.startAnimation(animation);
                     MainController.handler.postDelayed(new MoveTask(2, app, animation), 1000L);
                  } else {
                     app.getWindow().setBackgroundDrawable(null);
                     MainController controller = app.controller;
                     controller.initViews();
                     // The "uc" flag gates everything after initViews. While it is false, only the
                     // agreement is shown. Once it is true, remote config is fetched and the saved
                     // "on" byte chooses between Umeng init with screen restore and ZenvaRio init.
                     if (GameSettings.defaultSettings.getBoolean("uc")) {
                        controller.fetchRemoteConfig();
                        if (savedState.getByte("on") == 1) {
                           controller.initUmeng();
                           GameController board = controller.board;
                           board.getClass();
                           // restore the screen that was open before the activity was recreated
                           Object mode = savedState.get("mode");
                           if (mode != null) {
                              // Mode values 0 to 4 each open one screen, as App.onSaveInstanceState
                              // wrote them: the main menu, the level page, a grade's stage page,
                              // the hard page, the casual page. Any other value leaves the board
                              // as it is.
                              byte byteValue = (Byte) mode;
                              // Example: a saved mode of 3 fails the checks for 0, 1 and 2 and
                              // opens the hard page.
                              if (byteValue != 0) {
                                 if (byteValue != 1) {
                                    if (byteValue != 2) {
                                       if (byteValue != 3) {
                                          if (byteValue == 4) {
                                             board.showCasualPage();
                                          }
                                       } else {
                                          board.showHardPage();
                                       }
                                    } else {
                                       // Mode 2 opens the grade list and the saved grade's stage
                                       // page only when a grade was saved alongside it.
                                       Object grade = savedState.get("grade");
                                       if (grade != null) {
                                          board.showGradePage();
                                          // The byte saved under "grade" is passed straight
                                          // through as the stage index.
                                          board.gradePage.selectStage(((Byte) grade).byteValue());
                                       }
                                    }
                                 } else {
                                    board.showLevelPage();
                                 }
                              } else {
                                 // Mode 0 shows the navigator's view through the App's page
                                 // manager instead of a board page.
                                 app.pages().showPage(controller.navigator.view);
                              }
                           }
                        } else {
                           controller.initZenvaRio();
                        }
                     } else {
                        controller.showAgreement();
                     }
                  }
               }
               return;
            }
         case 4:
            {
               // The target here is the kind-5 task, whose own target is the App. The App's exit
               // toast is cancelled and cleared.
               DelayedTask delayed = (DelayedTask) target;
               ((App) delayed.target).exitToast.cancel();
               ((App) delayed.target).exitToast = null;
               return;
            }
         // This blocks the calling thread for 1800 ms, so it must not run on the UI thread. An
         // interrupt only ends the wait early. The toast cleanup is then handed to the UI thread.
         case 5:
            try {
               Thread.sleep(1800L);
            } catch (InterruptedException e) {}
            ((App) target).runOnUiThread(new DelayedTask(this, 4));
            return;
         case 6:
            {
               HelpPage help = (HelpPage) target;
               FrameAnimation animator = help.animator;
               // Advances one frame per call; when the index has reached the frame count, the
               // timer driving these calls is cancelled instead.
               int index = animator.index;
               Bitmap[] frames = animator.frames;
               if (index >= frames.length) {
                  Timer timer = help.animationTimer;
                  // A call after stopping finds the timer null and does nothing.
                  if (timer != null) {
                     timer.cancel();
                     help.animationTimer = null;
                  }
               } else {
                  // Example: with 4 frames and index 2, the index becomes 3 and frame 3 is shown;
                  // from 3 it becomes 4 and nothing is drawn; on the next call, 4 >= 4 stops the
                  // timer.
                  int next = index + 1;
                  animator.index = next;
                  if (next < frames.length) {
                     animator.view.setImageBitmap(frames[next]);
                  }
               }
               return;
            }
         case 7:
            {
               SegmentedFrame frame = (SegmentedFrame) target;
               // State 2 suppresses the fade; any other state resets the fader to full alpha (255)
               // and starts its tick task.
               if (frame.state != 2) {
                  SegmentFader fader = frame.segmentFader;
                  fader.alpha = 255.0F;
                  fader.tickTask.start();
               }
               return;
            }
         case 8:
            ((VideoControlBar) target).videoPlayer.tick();
            return;
         case 9:
            {
               CircleProgressView view = (CircleProgressView) target;
               // The arc grows 3 degrees per call and wraps: from 360 the next step gives 363,
               // which resets to 0, so the value stays within 0 to 360.
               if ((view.sweepAngle += 3) > 360) {
                  view.sweepAngle = 0;
               }
               view.invalidate();
               return;
            }
         case 10:
            {
               OverlayAnimListener listener = (OverlayAnimListener) target;
               OverlayView overlay = listener.overlay;
               // Loads animation j and starts it on the view of the overlay's current item; the
               // end of the animation is handled by an AnimationEndListener of kind 2 bound to the
               // overlay.
               Animation animation = AnimationUtils.loadAnimation(overlay.getContext(), R.anim.j);
               animation.setAnimationListener(new AnimationEndListener(overlay, 2));
               overlay.currentItem.view.startAnimation(animation);
               ((OverlayQueue) listener.queue).getClass();
               PopupController popup = listener.item.callback;
               return;
            }
         case 11:
            {
               // Must run on a thread that has no Looper yet, since Looper.prepare throws if one
               // exists. The handler is bound to this thread's looper, so messages sent to
               // manager.handler are processed here.
               Looper.prepare();
               SoundManager manager = (SoundManager) target;
               manager.looper = Looper.myLooper();
               // The looper and handler are stored before loop starts, because loop does not
               // return while the thread serves messages.
               manager.handler = new GameHandler(this, manager.looper, 1);
               Looper.loop();
               return;
            }
         case 12:
            {
               SlotScheduler scheduler = (SlotScheduler) target;
               // When changed is set, the holder's buffer view is redrawn; in every case, each
               // running TimedAction in the holder's target set is finished.
               boolean changed = scheduler.changed;
               Object slots = scheduler.slots;
               if (changed) {
                  ((View) ((MultiTypeHolder) slots).buffer).invalidate();
               }
               // The set is iterated directly, so finish must not add or remove entries, or the
               // iterator throws ConcurrentModificationException.
               for (TimedAction action : (HashSet<TimedAction>) ((MultiTypeHolder) slots).target) {
                  if (action.running) {
                     action.finish();
                  }
               }
               return;
            }
         default:
            {
               // Pushes the timer's elapsed seconds to the dashboard.
               GameTimer timer = (GameTimer) target;
               ExitHandler handler = timer.owner;
               // elapsedTicks is passed on unchanged, so one tick counts as one second on the
               // dashboard.
               int seconds = timer.elapsedTicks;
               handler.host.dashboard.setTimerSeconds(seconds);
               return;
            }
      }
   }

    /**
     * Arguments come target first and kind second, the reverse of the field order.
     */
    public DelayedTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
