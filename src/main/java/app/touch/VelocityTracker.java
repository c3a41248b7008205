/*
 * Keeps the three most recent motion samples in time order without allocating, recycling a fixed
 * pool of MotionSample objects through an ArrayDeque.
 */
package app.touch;

import java.util.ArrayDeque;

public final class VelocityTracker {

    public final ArrayDeque samples;
    public final MotionSample[] pool;
    public final int capacity;

    /**
     * Counts samples added since the last reset, stopping at capacity; callers that clear samples
     * must also set this to zero.
     */
    public int size;

    public VelocityTracker() {
        this.samples = new ArrayDeque();
        this.size = 0;
        this.capacity = 3;
        this.pool = new MotionSample[capacity];
        for (int i = 0; i < capacity; i++) {
            pool[i] = new MotionSample();
        }
    }

    public final void addSample(float posX, float posY, long timeMillis) {
        int pos = this.size;

        ArrayDeque samples = this.samples;
        // While filling, the pool slot at index size is taken, so after a reset the slots are
        // reused from 0.
        if (pos < this.capacity) {
            final MotionSample sample = this.pool[pos];
            sample.posX = posX;
            sample.posY = posY;
            sample.timeMillis = timeMillis;
            samples.add(sample);
            this.size ++;
            return;
        }

        // Reuse the oldest sample once the pool is full
        MotionSample mySample = (MotionSample) samples.pollFirst();
        mySample.posX = posX;
        mySample.posY = posY;
        mySample.timeMillis = timeMillis;

        // Appending at the tail keeps the deque oldest first, with the newest sample last.
        samples.add(mySample);
    }
}
