/*
 * Walks a scheduler's channels in order and starts one ad request at a time. loadChannel either
 * starts a request and returns, or moves straight on when the channel is uninitialized, busy,
 * retry-exhausted or still inside its 30-second wait. After a request starts, the walk resumes
 * when the loader's callbacks reach advance. When the walk passes the last channel it stops. If
 * nothing is then waiting or loading, it asks the scheduler for a retry after the shortest
 * remaining wait, or reports the end of the rotation.
 */
package app.ads;

import java.util.ArrayList;
import java.util.HashMap;

import ad.AdLoader;
import app.dialog.ErrorReporter;
import app.dialog.PopupController;

public final class ChannelRotator {
   public final AdScheduler scheduler;
   public final AdChannel[] channels;
   public int index;
   public boolean running;
   /**
    * Loaders skipped while still inside their 30-second wait; cleared by
    * AdScheduler.startRotation.
    */
   public final ArrayList pending;

   public ChannelRotator(AdChannel[] channels, AdScheduler scheduler) {
      this.pending = new ArrayList();
      this.channels = channels;
      this.scheduler = scheduler;
      // Registers this rotator's adapter with the scheduler, replacing the one from any earlier
      // rotator.
      scheduler.rotationListener = new AdListenerAdapter(this, 1);
   }

   public final void loadChannel(int position) {
      this.index = position;
      AdChannel channel = this.channels[position];
      if(channel.isInitialized()) {
         HashMap loadedAds = scheduler.loadedAds;
         // Each channel gets a loader only once, and that loader reports through the scheduler's
         // adapter.
         AdLoader loader = (AdLoader)loadedAds.get(channel);
         if(loader == null) {
            loader = scheduler.createAd(channel);
            loader.adBinder = scheduler.adListener;
            loadedAds.put(channel, loader);
         }

         if(!loader.isRetryExhausted()) {
            if(loader.state == 0) {
               // Seconds left before this loader may request again
               long startTime = loader.startTime;
               int waitSeconds;
               if(startTime < 0L) {
                  waitSeconds = 0;
               } else {
                  // Example: a request started 12 seconds ago leaves 18 seconds, so the loader
                  // goes to pending and the walk moves on.
                  waitSeconds = 30 - (int)((System.currentTimeMillis() - startTime) / 1000L);
               }

               if(waitSeconds <= 0) {
                  if(loader.state == 1) {
                     return;
                  }

                  // Marks the loader as loading and stamps the start time that the 30-second wait
                  // above measures from. An "rq" event carrying the loader's tag is then sent.
                  loader.state = 1;
                  loader.startTime = System.currentTimeMillis();
                  loader.dispatcher.schedule(30000, loader.pendingTask);
                  loader.load();
                  ErrorReporter.getInstance();
                  String adType = loader.getAdType();
                  char tag = loader.getTag();
                  PopupController event = ErrorReporter.event(adType, "rq");
                  event.putEventValue("pr", String.valueOf(tag));
                  event.sendEvent();
                  return;
               }

               this.pending.add(loader);
            }
         }

         this.advance();
      } else {
         this.advance();
      }
   }

   public final void advance() {
      if(this.running) {
         int next = this.index + 1;
         if(next < this.channels.length) {
            this.loadChannel(next);
         } else {
            // running is cleared first, so the hasLoadingAd check below looks only at loader
            // states.
            this.running = false;
            ArrayList pendingAds = this.pending;
            if(!scheduler.hasWaitingAds() && !scheduler.hasLoadingAd()) {
               if(!pendingAds.isEmpty()) {
                  int shortestWait = Integer.MAX_VALUE;

                  for(Object item : pendingAds) {
                     AdLoader loader = (AdLoader)item;
                     long startTime = loader.startTime;
                     int waitSeconds;
                     if(startTime < 0L) {
                        waitSeconds = 0;
                     } else {
                        waitSeconds = 30 - (int)((System.currentTimeMillis() - startTime) / 1000L);
                     }

                     if(waitSeconds >= shortestWait) {
                        continue;
                     }

                     shortestWait = waitSeconds;
                  }

                  // Example: pending waits of 18 and 5 seconds schedule a retry in 5.
                  scheduler.scheduleRetry(shortestWait);
               } else {
                  scheduler.onRotationEnd();
               }
            }
         }

      }
   }
}
