/*
 * Schedules a delayed callback through ScheduleHandler on the main looper, using a sequence number
 * as the message id so that stale callbacks can be told apart.
 */
package app.touch;

import android.os.Looper;

public final class LongPressTimer {

    public final ScheduleHandler handler;

    public int sequence;
    public int pendingSequence;
    public int delayMillis;

    public LongPressTimer(TimerCallback listener) {
        this.pendingSequence = -1;
        this.handler = new ScheduleHandler(this, Looper.getMainLooper(), listener);
    }

    public final void cancel() {
        int a = sequence;
        // Only a still-pending message is removed; bumping sequence, which wraps past 10000 to 0,
        // also makes any message already in flight mismatch.
        if (a == pendingSequence) {
            handler.removeMessages(sequence);

            if (++sequence > 10000) {
                sequence = 0;
            }
        }
    }
}
