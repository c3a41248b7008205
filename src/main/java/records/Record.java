/*
 * Base for persisted records. save writes the version as a short, then the subclass body, through
 * the shared file cache. Subclasses supply writeBody and may override onEvent.
 */
package records;

import app.store.FileCache;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Record {
   public final String fileName;
   public final int version;

   public final void save() {
      DataOutputStream out = FileCache.instance.openOutput(this.fileName);
      // When the cache returns no stream, nothing is written, but streams are still closed below.
      if (out != null) {
         try {
            out.writeShort(this.version);
            this.writeBody(out);
         } catch (IOException e) {
            // write errors are ignored
         }
      }

      // Runs even after a write error, so the cache is always released.
      FileCache.instance.closeStreams();
   }

   public Record(String fileName, short version) {
      this.version = version;
      this.fileName = fileName;
   }

   public void onEvent(int id) {
   }

   public abstract void writeBody(DataOutputStream out) throws IOException;
}
