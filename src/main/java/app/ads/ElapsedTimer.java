/*
 * Measures whole seconds from startTime to endTime, or to now while endTime is negative. A
 * negative startTime means the timer has not started and yields -1.
 */
package app.ads;

public final class ElapsedTimer {
   public long startTime;
   public long endTime;

   public ElapsedTimer(int mode) {
      if(mode != 1) {
         this.startTime = -1L;
         this.endTime = -1L;
         return;
      }

      this.startTime = -1L;
      this.endTime = 0L;
   }

   public final int getElapsedSeconds() {
      int notStarted;
      if(this.startTime < 0L) {
         notStarted = 1;
      } else {
         notStarted = 0;
      }

      if(notStarted != 0) {
         return -1;
      } else {
         long end = this.endTime;
         long now;
         if(end < 0L) {
            now = System.currentTimeMillis();
         } else {
            now = end;
         }

         // Example: a running timer started 2500 ms ago gives 2.
         return (int)((now - this.startTime) / 1000L);
      }
   }
}
