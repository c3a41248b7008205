/*
 * Wraps one Random seeded from the clock and adds an inclusive range helper.
 */
package app.touch;

import java.util.Random;

public final class RandomHelper {

    public static RandomHelper instance;

    public final Random random = new Random();

    public RandomHelper() {
        random.setSeed(System.currentTimeMillis());
    }

    public final int nextIntInRange(int minInclusive, int maxInclusive) {
        // Both ends are included: (3, 5) calls nextInt(3) and adds 3, giving 3 to 5.
        return random.nextInt((maxInclusive - minInclusive) + 1) + minInclusive;
    }
}
