package com.calribex.gorgon.sdk.util;

import java.util.Random;

public class NumberUtils {

    // ---------------------------------------------------------------------------------------------
    // Ensemble of static methods.
    // ---------------------------------------------------------------------------------------------

    /**
     * Returns a random long number upon an interval.
     * @param baseline The given baseline that we find a range upon.
     * @param variance The disparity up to a maximum +/- 100% (between 0 and 1).
     * @return         A calculated long upon the interval, or -1 for invalid arguments.
     */
    public static long randomLongInInterval(long baseline, double variance) {
        long randomized = -1;
        if (baseline >= 0 && !(variance < 0) && !(variance > 1)) {
            long min = (long) ((1 - variance) * baseline);
            long max = (long) (Math.ceil(2 * variance * baseline) )  ;
            Random rn = new Random();
            randomized = min + (long) Math.ceil(rn.nextDouble() * max);
        }
        return randomized;
    }
}
