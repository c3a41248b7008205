/*
 * List record at version 2405 that ignores bodies older than 2311. On a qualifying event it
 * deletes its file, drops one mode-specific entry and writes back whatever remains.
 */
package records;

import android.content.Context;
import app.store.FileCache;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class LegacyRecord extends ListRecord {
   public final int mode;

   @Override
   public final void onEvent(int id) {
      // Only ids from 1 to 2404 trigger the cleanup, and only for positive modes.
      if (this.mode > 0 && id > 0 && id < 2405) {
         ((Context) FileCache.instance.context).deleteFile(this.fileName);
         // Modes 1 and 2 drop slot 11, mode 3 drops slot 19, and other modes drop nothing.
         // removeAt does nothing if the list is that short.
         if (this.mode != 1 && this.mode != 2) {
            if (this.mode == 3) {
               this.removeAt(19);
            }
         } else {
            this.removeAt(11);
         }

         // If the list ends up empty, the file stays deleted rather than being rewritten.
         if (!((ArrayList)this.items).isEmpty()) {
            this.save();
         }
      }

   }

   public LegacyRecord(int mode, String fileName) {
      super(1, fileName, (short)2405);
      this.mode = mode;
   }

   @Override
   public final void readBody(DataInputStream input, int version) throws IOException {
      if (version >= 2311) {
         super.readBody(input, version);
      }

   }
}
