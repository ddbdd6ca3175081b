/*
 * Static helpers that rescale timestamps between tick rates. They use an exact integer multiply or
 * divide when one scale divides the other, and fall back to a truncating double factor otherwise.
 */
package com.renvozo.lib.videocache3.util;

import java.nio.charset.Charset;

public final class TimeScaleUtils {

    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Returns timesMs*inScale/outScale. For example, timesMs 1800 with inScale 90000 and outScale
     * 1000 takes the multiply branch with divisor 90, giving 162000. A zero scale makes the modulo
     * throw ArithmeticException.
     */
    public static long scaleTime(long timesMs, long inScale, long outScale) {
        if (outScale >= inScale && outScale % inScale == 0) {
            long multiplier = outScale / inScale;
            return timesMs / multiplier;
        } else if (outScale < inScale && inScale % outScale == 0) {
            long divisor = inScale / outScale;
            return timesMs * divisor;
        } else {
            double multiplier = (double) inScale / outScale;
            return (long) (timesMs * multiplier);
        }
    }

    /**
     * Rewrites the array in place so each value becomes t*1000000/timestampsToUs. For example,
     * 90000 leaves remainder 10000, so the double path multiplies by about 11.11 and 90000 becomes
     * 1000000.
     */
    public static void scaleTimestamps(long[] timestamps, long timestampsToUs) {
        if (timestampsToUs >= 1000000L && timestampsToUs % 1000000L == 0L) {
            long divisor = timestampsToUs / 1000000L;

            for(int i = 0; i < timestamps.length; ++i) {
                timestamps[i] /= divisor;
            }
        } else if (timestampsToUs < 1000000L && 1000000L % timestampsToUs == 0L) {
            long multiplier = 1000000L / timestampsToUs;

            for(int i = 0; i < timestamps.length; ++i) {
                timestamps[i] *= multiplier;
            }
        } else {
            double multiplier = 1000000.0D / timestampsToUs;

            for(int i = 0; i < timestamps.length; ++i) {
                timestamps[i] = (long)((double)timestamps[i] * multiplier);
            }
        }

    }
}
