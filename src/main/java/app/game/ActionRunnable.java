/*
 * Runs one of three deferred actions for a GameController, chosen by the action code given at
 * construction. Action 0 follows a finished game: for a complete record it unlocks achievements
 * from the mode id and score record, then either shows a toast and saves every flag or calls
 * proceed. For an incomplete record it only checks the hint count, then runs the post-ad step or
 * refreshes the score. Action 1 and any other code each show a ResultDialog, variant 0 or 1, and
 * re-enable the map and dashboard.
 */
package app.game;

import android.view.View;

import app.ads.AdListenerAdapter;
import app.dialog.DelayedTask;
import app.dialog.GameSettings;
import app.dialog.PopupController;
import app.game.ui.HintToast;
import app.help.MessageBar;
import app.overlay.OverlayItem;
import app.overlay.OverlayQueue;
import app.overlay.OverlayView;
import app.schedule.ScoreRecord;
import app.schedule.SlotScheduler;
import app.store.HintSettings;
import app.theme.ResourceHelper;
import app.ui3.DialogView;
import levels.BasicTier;
import levels.BaseMode;
import levels.DifficultyTable;
import levels.TierEntry;
import levels.TimeAttackMode;
import minesweeper.ResultDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class ActionRunnable implements Runnable {
	public final int action;
	public final GameController owner;

	public ActionRunnable(GameController gameController, int action) {
		this.action = action;
		this.owner = gameController;
	}

	@Override
	public final void run() {
		int actionId = action;
		GameController owner = this.owner;
		switch(actionId) {
		case 0: {
				MessageBar.getInstance().stopAndHide();
				ResultFollowUp followUp = owner.resultFollowUp;
				AchievementManager manager = AchievementManager.instance;
				if(followUp.record.isComplete()) {
					BaseMode mode = followUp.mode;
					ScoreRecord record = followUp.record;
					ArrayList<Achievement> pending = manager.pendingUnlocks;

					// Clearing first makes pending hold only this game's unlocks, so the toast
					// reports nothing from earlier games.
					pending.clear();
					String key;
					if(mode.getModeId() == 1) {
						if(record.version == 1) {
							manager.unlock("inter");
							if(!record.flagged) {
								key = "inter_nf";
								manager.unlock(key);
							}
						} else if(record.version == 2) {
							manager.unlock("exp");
							if(!record.flagged) {
								key = "exp_nf";
								manager.unlock(key);
							}
						} else if(record.version == 3) {
							manager.unlock("custom");
							if(record.extra >= 100) {
								// custom2 needs extra of at least 100 and a rounded ratio of extra
								// to mode times flag, as a percentage, of at least 24. For
								// example, extra 120, mode 16 and flag 30 give 120/480 = 0.25, so
								// 25, which unlocks.
								if(Math.round((float)record.extra / (float)(record.mode * record.flag) * 100.0F) >= 24) {
									key = "custom2";
									manager.unlock(key);
								}
							}
						}

						// std_all needs each of slots 0 to 2 to hold at least one item. The loop
						// stops at the first empty slot, and only reaching slot 3 unlocks.
						boolean allPlayed = true;
						int slot = 0;

						while(true) {
							if(slot >= 3) {
								if(!allPlayed) {
									break;
								}

								key = "std_all";
								manager.unlock(key);
								break;
							}

							if(((PanelView[]) SlotScheduler.instance.slots)[slot].getItemCount() <= 0) {
								allPlayed = false;
								break;
							}

							++slot;
						}
					} else if(mode.getModeId() == 2) {
						if(mode.isComplete()) {
							TierEntry tier = (TierEntry)mode;
							// The table value is scaled by 1000 before the strict comparison. A
							// limit of 300 gives 300000, and a totalTime of exactly 300000 does
							// not count.
							boolean underLimit = tier.totalTime() < DifficultyTable.timeLimits[tier.index] * 1000;
							int chapter = tier.index;
							if(chapter == 0) {
								manager.unlock("chapter1");
								if(underLimit) {
									key = "grdg1";
									manager.unlock(key);
								}
							} else if(chapter == 1) {
								manager.unlock("chapter2");
								if(underLimit) {
									key = "grdg2";
									manager.unlock(key);
								}
							} else if(chapter == 2) {
								manager.unlock("chapter3");
								if(underLimit) {
									key = "grdg3";
									manager.unlock(key);
								}
							} else if(chapter == 3) {
								manager.unlock("chapter4");
								if(underLimit) {
									key = "grdg4";
									manager.unlock(key);
								}
							}
						}
					} else if(mode.getModeId() == 3) {
						if(((BasicTier)mode).isComplete()) {
							key = "hm";
							manager.unlock(key);
						}
					} else if(mode.getModeId() == 4) {
						// voy unlocks when the wallet at index 2 of the mode's records has any
						// positive points.
						if(((PointWallet[]) ((TimeAttackMode)mode).records.items)[2].points > 0) {
							key = "voy";
							manager.unlock(key);
						}
					}

					// nf and flag are exclusive. Every nonzero mode id gets one of them plus
					// start.
					if(mode.getModeId() != 0) {
						manager.unlock("start");
						if(!record.flagged) {
							manager.unlock("nf");
						}

						if(record.flagged) {
							manager.unlock("flag");
						}
					}

					// HintSettings is created on demand so hintUsed can always be read. Thirty or
					// more uses unlock "hint".
					if(HintSettings.instance == null) {
						HintSettings.instance = new HintSettings();
					}

					if(HintSettings.instance.hintUsed >= 30) {
						manager.unlock("hint");
					}

					// The toast shows one title, or the first title with the count. Preferences
					// are written only when something new unlocked, and this path returns without
					// calling proceed.
					if(!pending.isEmpty()) {
						// The toast's callback, a PopupController holding the manager and this
						// task over followUp, is the only continuation on this path.
						DelayedTask task = new DelayedTask(followUp, 1);
						String message;
						if(pending.size() > 1) {
							// With several unlocks the message names the first title and the total
							// count. For three unlocks it is the first title and 3.
							message = String.format(Locale.getDefault(), ResourceHelper.getString(2131755315), pending.get(0).title, Integer.valueOf(pending.size()));
						} else {
							message = String.format(Locale.getDefault(), "%s", pending.get(0).title);
						}

						OverlayItem toast = new HintToast(message);
						toast.callback = new PopupController(7, manager, task);
						if(OverlayQueue.instance == null) {
							OverlayQueue.instance = new OverlayQueue();
						}

						OverlayQueue queue = OverlayQueue.instance;
						queue.pending.add(toast);
						OverlayView overlay = queue.overlay;
						// Display starts only when the overlay is empty. Otherwise the toast waits
						// in the queue behind whatever is showing.
						if(overlay.getChildCount() <= 0) {
							overlay.setVisibility(View.VISIBLE);
							queue.showNext();
						}

						// Every achievement's flag is written, not just the new ones, followed by
						// a single commit.
						Iterator<String> keys = manager.achievementMap.keySet().iterator();

						while(keys.hasNext()) {
							key = keys.next();
							manager.prefs.put(key, manager.achievementMap.get(key).unlocked);
						}

						manager.prefs.commit();
						return;
					}

					followUp.proceed();
				} else {
					if(HintSettings.instance == null) {
						HintSettings.instance = new HintSettings();
					}

					if(HintSettings.instance.hintUsed >= 30) {
						manager.unlock("hint");
					}

					// After an ad the ad helper decides what follows. Otherwise the host refreshes
					// the score directly.
					if(followUp.adShown) {
						followUp.resultAds.runAfterAd();
						return;
					}

					followUp.host.refreshScore();
				}

				return;
			}
		case 1: {
				// Variant 0 of the dialog. Storing true under "u22" happens after show, on every
				// run of this action.
				ResultDialog resultDialog = new ResultDialog(owner.gameView.getContext(), 0);
				resultDialog.show();
				owner.gameView.setMapEnable(true);
				owner.dashboard.setEnable(true);
				GameSettings.defaultSettings.put("u22", Boolean.TRUE);
				return;
			}
		default: {
				// The dismiss listener gets this runnable and code 2. Unlike action 1, nothing is
				// written to settings here.
				AdListenerAdapter dismissListener = new AdListenerAdapter(this, 2);
				DialogView dialog = new ResultDialog(owner.gameView.getContext(), 1);
				dialog.setDismissListener(dismissListener);
				dialog.show();
				owner.gameView.setMapEnable(true);
				owner.dashboard.setEnable(true);
			}
		}

	}
}
