/*
 * Holds either six point wallets (kind 0) or a growable list of score entries (kind 1). Both are
 * serialized as a one-byte count followed by per-item values. writeBody and readBody switch on the
 * same kind the constructor used to pick the item type, so the two must agree.
 */
package records;

import app.game.PointWallet;
import levels.LevelPresets;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ListRecord extends Record {
   public final int kind;
   /**
    * Typed as Object because its real type depends on kind, so every use casts it.
    */
   public Object items;

   public ListRecord(int kind, String fileName, short version) {
      super(fileName, version);
      this.items = new ArrayList();
      this.kind = kind;
      if (kind != 1) {
         int[][] presets = LevelPresets.presets;
         this.items = new PointWallet[6];

         for(int i = 0; i < ((PointWallet[])this.items).length; ++i) {
            ((PointWallet[])this.items)[i] = new PointWallet();
         }
      }

   }

   @Override
   public final void writeBody(DataOutputStream out) throws IOException {
      Object current = this.items;
      switch(this.kind) {
      case 0:
         // The count goes out as a single byte.
         out.writeByte(((PointWallet[])current).length);
         PointWallet[] wallets = (PointWallet[])current;
         int count = wallets.length;

         for(int i = 0; i < count; ++i) {
            PointWallet wallet = wallets[i];
            out.writeInt(wallet.points);
         }

         return;
      default:
         out.writeByte(((ArrayList)current).size());
         Iterator iterator = ((ArrayList)current).iterator();

         while(iterator.hasNext()) {
            ScoreEntry entry = (ScoreEntry)iterator.next();
            out.writeInt(entry.score);
            // Bonus is written as a short, so it only survives a round trip within -32768 to
            // 32767.
            out.writeShort(entry.bonus);
         }

      }
   }

   public void readBody(DataInputStream input, int version) throws IOException {
      Object current = this.items;
      int i;
      byte count;
      switch(this.kind) {
      case 0:
         // readByte is signed, and a count must not exceed the six wallets the constructor
         // allocated.
         count = input.readByte();

         for(i = 0; i < count; ++i) {
            ((PointWallet[])current)[i].points = input.readInt();
         }

         return;
      default:
         count = input.readByte();

         // Entries are appended to the existing list, so reading twice without clearing duplicates
         // them.
         for(i = 0; i < count; ++i) {
            ScoreEntry entry = new ScoreEntry();
            entry.score = input.readInt();
            entry.bonus = input.readShort();
            if (version == 2314) {
               // version 2314 wrote one more short per entry
               input.readShort();
            }

            ((ArrayList)current).add(entry);
         }

      }
   }

   // clears the given slots, stopping at the first one out of range, then drops the cleared entries
   public final void removeAt(int... indices) {
      int length = indices.length;

      for(int i = 0; i < length; ++i) {
         int index = indices[i];
         ArrayList list = (ArrayList) this.items;
         if (index >= list.size()) {
            break;
         }

         // Nulling instead of removing keeps positions stable, so later indices in the same call
         // still refer to the original slots. For example, removeAt(2, 5) on six entries leaves
         // four.
         list.set(index, null);
      }

      // This pass drops every null, including any that were already in the list.
      Iterator iterator = ((ArrayList)this.items).iterator();
      while(iterator.hasNext()) {
         if (iterator.next() == null) {
            iterator.remove();
         }
      }

   }
}
