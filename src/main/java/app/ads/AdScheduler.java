/*
 * Base for an ad slot: it keeps one loader per channel, a queue of loaded ads waiting to be shown,
 * and the ChannelRotator that requests them. Loader events reach the slot through adListener,
 * which queues added ads and forwards both events to the rotator. hasLoadingAd and hasReadyAd gate
 * startRotation and the choice of an ad to show. pollBestAd takes the best waiting ad by eCPM and
 * channel order and drops the rest. Subclasses supply loader creation and the load, queue, retry
 * and end hooks.
 */
package app.ads;

import android.app.Activity;

import ad.AdLoader;
import app.config.RemoteConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AdScheduler {
   public final RemoteConfigManager config;
   /**
    * Scratch list for pollBestAd holding the ads that lost the current pick.
    */
   public final ArrayList expiredAds;
   public ChannelRotator rotation;
   public final AdListenerAdapter adListener;
   public final Activity activity;
   /**
    * Replaced by each new ChannelRotator; loaded and added events are forwarded to it.
    */
   public AdListenerAdapter rotationListener;
   /**
    * Loaded ads waiting to be shown. They are added by onAdAdded and removed when they lose a
    * pick, are shown, or fail to show.
    */
   public final ArrayList waitingAds;
   /**
    * One loader per channel, created the first time the rotator reaches that channel and reused
    * after that.
    */
   public final HashMap loadedAds;
   public int showCount;

   public AdScheduler(Activity activity) {
      this.loadedAds = new HashMap();
      this.waitingAds = new ArrayList();
      this.expiredAds = new ArrayList();
      this.adListener = new AdListenerAdapter(this, 0);
      this.activity = activity;
      this.config = RemoteConfigManager.instance;
   }

   public abstract AdLoader createAd(AdChannel channel);

   public abstract void onAdClicked(AdLoader loader);

   public abstract void onAdClosed(AdLoader loader);

   public abstract void onAdLoaded(AdLoader loader);

   public abstract void onQueueChanged();

   public abstract void onRotationEnd();

   public abstract void scheduleRetry(int seconds);

   public abstract void setActive(boolean active);

   /**
    * Returns null for an empty queue. Example: with waiting ads A(eCPM 30, index 1), B(50, index
    * 0) and C(50, index 1), B beats A on eCPM and C ties B but has the higher index. So B is
    * returned, and A and C are dropped.
    */
   public final AdLoader pollBestAd() {
      this.expiredAds.clear();
      Iterator iterator = this.waitingAds.iterator();
      AdLoader best = null;

      while(iterator.hasNext()) {
         AdLoader candidate = (AdLoader)iterator.next();
         if(best != null) {
            int candidateEcpm = candidate.getEcpm();
            int bestEcpm = best.getEcpm();
            int compare;
            // When only one side has a known (non-negative) eCPM, that side wins only if it is out
            // of range. Two unknowns tie.
            if(candidateEcpm >= 0 && bestEcpm >= 0) {
               compare = Integer.compare(candidateEcpm, bestEcpm);
            } else if(candidateEcpm < 0 && bestEcpm < 0) {
               compare = 0;
            } else if(candidateEcpm < 0) {
               if(!best.isOutOfRange()) {
                  compare = 1;
               } else {
                  compare = -1;
               }
            } else if(candidate.isOutOfRange()) {
               compare = 1;
            } else {
               compare = -1;
            }

            boolean better;
            // Ties go to the lower channel index.
            if(compare > 0 || compare >= 0 && candidate.channel.index < best.channel.index) {
               better = true;
            } else {
               better = false;
            }

            if(!better) {
               this.expiredAds.add(candidate);
               continue;
            }

            this.expiredAds.add(best);
         }

         best = candidate;
      }

      if(best != null) {
         // The winner stays queued; only the losers are reported, reset to idle and removed.
         best.reportWin();
      }

      for(Object item : this.expiredAds) {
         AdLoader loser = (AdLoader)item;
         loser.reportLoss();
         loser.state = 0;
         this.waitingAds.remove(loser);
      }

      return best;
   }

   /**
    * Returns false when there is no rotator. Returns true while the rotator is running, or when it
    * is stopped but some loader has state 1, the state loadChannel sets when it starts a request.
    */
   public final boolean hasLoadingAd() {
      boolean loading = false;
      if(this.rotation != null) {
         if(!this.rotation.running) {
            boolean anyLoading = false;
            Iterator iterator = this.loadedAds.values().iterator();

            while(iterator.hasNext()) {
               if(((AdLoader)iterator.next()).state == 1) {
                  anyLoading = true;
                  break;
               }
            }

            if(!anyLoading) {
               return loading;
            }
         }

         loading = true;
      }

      return loading;
   }

   /**
    * Starts from the first channel only when nothing is loading and no ready ad is waiting, and it
    * clears loaders left in the rotator's pending list.
    */
   public final void startRotation() {
      if(!this.hasLoadingAd() && !this.hasReadyAd()) {
         if(this.rotation != null) {
            this.rotation.running = true;
            this.rotation.pending.clear();
            this.rotation.loadChannel(0);
         }

      }
   }

   /**
    * Goes through rotationListener to reach the rotator most recently built for this scheduler.
    */
   public final void resumeRotation() {
      if(((ChannelRotator)this.rotationListener.target).running) {
         ((ChannelRotator)this.rotationListener.target).advance();
      }

   }

   /**
    * Any waiting loader whose isOutOfRange is true counts as ready; null entries are skipped.
    */
   public final boolean hasReadyAd() {
      if(!this.hasWaitingAds()) {
         return false;
      } else {
         int count = this.waitingAds.size();

         for(int n = 0; n < count; ++n) {
            AdLoader loader = (AdLoader)this.waitingAds.get(n);
            if(loader != null && loader.isOutOfRange()) {
               return true;
            }
         }

         return false;
      }
   }

   public final boolean hasWaitingAds() {
      return !this.waitingAds.isEmpty();
   }
}
