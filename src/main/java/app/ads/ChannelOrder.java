/*
 * Builds a random order of channel codes in which larger weights tend to come earlier. Each slot
 * is filled by walking the unpicked channels in index order and accepting each one with its
 * normalized share among those still in the walk. The accepted channel is removed from the pool,
 * and if a walk ends with no pick it starts over with all unpicked channels.
 */
package app.ads;

import java.util.ArrayList;
import java.util.LinkedList;

import app.dialog.ErrorReporter;
import app.touch.RandomHelper;

public final class ChannelOrder {
   public final char[] order;

   public ChannelOrder(Character[] codes, int[] weights) {
      int count = codes.length;
      float[] shares = new float[count];

      for(int n = 0; n < count; ++n) {
         shares[n] = (float)weights[n];
      }

      ErrorReporter.normalize(shares);
      ArrayList remaining = new ArrayList();
      LinkedList candidates = new LinkedList();
      int[] picked = new int[count];
      if(RandomHelper.instance == null) {
         RandomHelper.instance = new RandomHelper();
      }

      RandomHelper randomHelper = RandomHelper.instance;

      for(int n = 0; n < count; ++n) {
         remaining.add(Integer.valueOf(n));
      }

      int slot = 0;
      while(!remaining.isEmpty()) {
         // The last channel left needs no roll.
         if(remaining.size() == 1) {
            picked[slot] = ((Integer)remaining.get(0)).intValue();
            break;
         }

         candidates.addAll(remaining);

         while(!candidates.isEmpty()) {
            float[] candidateShares = new float[candidates.size()];

            for(int k = 0; k < candidates.size(); ++k) {
               candidateShares[k] = shares[((Integer)candidates.get(k)).intValue()];
            }

            ErrorReporter.normalize(candidateShares);
            // Example: a share of 0.3 gives a half of 0.15. A roll of -0.1 accepts and a roll of
            // 0.2 rejects, so the accepted band is 0.3 wide out of a roll spread over [-0.5, 0.5).
            float half = candidateShares[0] / 2.0F;
            float roll = randomHelper.random.nextFloat() - 0.5F;
            // The first candidate wins when the roll lies within half its share on either side of zero
            if(roll >= 0.0F ? roll < half : roll >= -half) {
               Integer winner = (Integer)candidates.get(0);
               picked[slot] = winner.intValue();
               remaining.remove(winner);
               candidates.clear();
               ++slot;
               break;
            }

            // A rejected candidate leaves only this walk; the others are renormalized without it.
            candidates.remove(0);
         }
      }

      this.order = new char[count];

      for(int n = 0; n < count; ++n) {
         this.order[n] = codes[picked[n]].charValue();
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      char[] codes = this.order;
      int count = codes.length;

      for(int n = 0; n < count; ++n) {
         String name;
         label11: {
            char code = codes[n];
            if(code != 'g') {
               if(code == 'p') {
                  name = "pangle";
                  break label11;
               }
            } else {
               name = "gdt";
               break label11;
            }

            name = null;
         }

         builder.append(name).append(" ");
      }

      return builder.toString();
   }
}
