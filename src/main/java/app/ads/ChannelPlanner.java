/*
 * Turns remote config into ad timing and channel setup for the three ad slots. applyConfig first
 * sets the click and result slots' delay limits. It then reads the plan string stored under the
 * default key, parses it into weighted channel letters and draws a ChannelOrder. Only when the
 * plan text and the drawn order both differ from the last ones does it rebuild the channel array,
 * initialize each SDK, number the channels and give each slot a fresh ChannelRotator, stopping the
 * old one. All three slots must be assigned before applyConfig runs.
 */
package app.ads;

import android.app.Activity;

import app.config.RemoteConfigManager;

import java.util.ArrayList;

public final class ChannelPlanner {
   public static ChannelPlanner instance;
   public ClickAdPresenter clickSlot;
   public ResultAdPresenter resultSlot;
   public PopupAdPresenter popupSlot;
   public String lastPlan;
   public ChannelOrder lastOrder;
   /**
    * Current channel order; each entry's index equals its position in this array.
    */
   public AdChannel[] channels;

   public final void applyConfig(Activity activity, RemoteConfigManager config) {
      // getClass() throws NullPointerException here when the slot is unset.
      clickSlot.getClass();
      int clickDelay = config.getInt("ndl");
      TimeTracker clickTracker = clickSlot.timeTracker;
      if(!clickTracker.paused) {
         // A negative delay stores -1 as the limit. Otherwise the limit is the tracker's elapsed
         // seconds plus the delay, e.g. 40 elapsed and 20 from "ndl" gives 60. A paused tracker
         // keeps its old limit.
         clickTracker.limitSeconds = clickDelay >= 0 ? clickTracker.elapsedSeconds + clickDelay : -1L;
      }

      config.getInt("ns");
      config.getInt("alf");
      config.getInt("aae");
      resultSlot.getClass();
      int resultDelay = config.getInt("idl");
      resultSlot.delaySeconds = config.getInt("iwt");
      resultSlot.showLimit = resultSlot.config.getInt("ts");
      TimeTracker resultTracker = resultSlot.timeTracker;
      // A running result tracker takes its limit from "idl". A paused one is reset only if it has
      // started, and then takes "iwt" instead. A paused tracker that has not started is left
      // alone.
      if(resultTracker.paused) {
         if(resultTracker.started) {
            resultDelay = resultSlot.delaySeconds;
            resultTracker.limitSeconds = resultDelay >= 0 ? resultTracker.elapsedSeconds + resultDelay : -1L;
         }
      } else {
         resultTracker.limitSeconds = resultDelay >= 0 ? resultTracker.elapsedSeconds + resultDelay : -1L;
      }

      this.popupSlot.getClass();
      String key = RemoteConfigManager.defaultKey;
      Object value = config.config.lookup(key);
      String plan;
      if(value != null) {
         plan = (String)value;
      } else {
         plan = null;
      }

      String previousPlan = this.lastPlan;
      // Parsing is skipped while the plan text matches the last one, so the drawn order stays
      // fixed until the text changes.
      if(previousPlan == null || !previousPlan.equals(plan)) {
         // The plan lists channel letters ('g', 'p'), each followed by its weight or "%"
         int[] letterPositions = new int[plan.length()];
         int letterCount = 0;

         // Records where each letter sits, because each letter's value text runs up to the next
         // letter of any kind.
         for(int pos = 0; pos < plan.length(); ++pos) {
            if(Character.isLetter(plan.charAt(pos))) {
               letterPositions[letterCount] = pos;
               ++letterCount;
            }
         }

         ChannelOrder order;
         if(letterCount == 0) {
            order = null;
         } else {
            ArrayList codes = new ArrayList();
            ArrayList weights = new ArrayList();

            for(int n = 0; n < letterCount; ++n) {
               char code = plan.charAt(letterPositions[n]);
               // Only 'g' and 'p' count; other letters just end the previous segment. "%" means
               // 100 and empty text means 0; text that is negative or not an integer drops the
               // entry. Example: "g 60 p%" gives g 60 and p 100, while "gxp5" gives g 0 and p 5.
               if(code == 'g' || code == 'p') {
                  int start = letterPositions[n] + 1;
                  int end;
                  if(n < letterCount - 1) {
                     end = letterPositions[n + 1];
                  } else {
                     end = plan.length();
                  }

                  int weight;
                  if(start < end) {
                     String text = plan.substring(start, end).trim();
                     if(text.equals("%")) {
                        weight = 100;
                     } else {
                        weight = -1;
                        try {
                           weight = Integer.parseInt(text);
                        } catch (NumberFormatException ignored) {
                        }
                     }
                  } else {
                     weight = 0;
                  }

                  if(weight >= 0) {
                     codes.add(Character.valueOf(code));
                     weights.add(Integer.valueOf(weight));
                  }
               }
            }

            if(codes.isEmpty()) {
               order = null;
            } else {
               Character[] codeArray = new Character[codes.size()];
               int[] weightArray = new int[weights.size()];
               codes.toArray(codeArray);

               for(int n = 0; n < weights.size(); ++n) {
                  weightArray[n] = ((Integer)weights.get(n)).intValue();
               }

               order = new ChannelOrder(codeArray, weightArray);
            }
         }

         if(order == null) {
            // With no usable entry the method returns before lastPlan is set, so the same plan is
            // parsed again on the next call.
            return;
         }

         this.lastPlan = plan;
         ChannelOrder previousOrder = this.lastOrder;
         char[] newOrder = order.order;
         if(previousOrder != null) {
            char[] oldOrder = previousOrder.order;
            boolean same = oldOrder.length == newOrder.length;
            for(int n = 0; same && n < oldOrder.length; ++n) {
               if(oldOrder[n] != newOrder[n]) {
                  same = false;
               }
            }

            // A new plan that draws the same letter order keeps the current channels and rotators.
            if(same) {
               return;
            }
         }

         this.lastOrder = order;
         AdChannel[] newChannels = new AdChannel[newOrder.length];

         for(int n = 0; n < newOrder.length; ++n) {
            char code = newOrder[n];
            AdChannel channel;
            // Each letter maps to a single shared channel instance, created on first use.
            if(code == 'g') {
               if(GdtChannel.instance == null) {
                  GdtChannel.instance = new GdtChannel();
               }

               channel = GdtChannel.instance;
            } else if(code == 'p') {
               if(AdSdkManager.instance == null) {
                  AdSdkManager.instance = new AdSdkManager();
               }

               channel = AdSdkManager.instance;
            } else {
               channel = null;
            }

            newChannels[n] = channel;
         }

         this.channels = newChannels;

         for(int n = 0; n < this.channels.length; ++n) {
            // initSdk runs on every rebuild. GdtChannel's own flag makes its repeat calls do
            // nothing.
            this.channels[n].initSdk(activity);
            this.channels[n].index = n;
         }

         AdScheduler slot = this.clickSlot;
         ChannelRotator rotation = slot.rotation;
         if(rotation != null) {
            // The old rotator is stopped so its advance does nothing if still called. The new one
            // is not started here, and its constructor replaces the slot's rotationListener.
            rotation.running = false;
         }

         slot.rotation = new ChannelRotator(this.channels, slot);
         slot = this.resultSlot;
         newChannels = this.channels;
         rotation = slot.rotation;
         if(rotation != null) {
            rotation.running = false;
         }

         slot.rotation = new ChannelRotator(newChannels, slot);
         slot = this.popupSlot;
         newChannels = this.channels;
         rotation = slot.rotation;
         if(rotation != null) {
            rotation.running = false;
         }

         slot.rotation = new ChannelRotator(newChannels, slot);
      }
   }

   public static ChannelPlanner getInstance() {
      if(instance == null) {
         instance = new ChannelPlanner();
      }

      return instance;
   }
}
