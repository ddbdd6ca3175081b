/*
 * Maps each HttpMovedRetryStrategy ordinal to a case number: REPLACE_HTTPS to 1,
 * FOLLOW_HTTP_DIRECT to 2, and any other constant stays 0.
 */
package app.cache.strategy;

import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy;

// Switch indices for HttpMovedRetryStrategy constants.
public final class HttpMovedRetryMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[HttpMovedRetryStrategy.values().length];

    static {
        $EnumSwitchMapping$0[HttpMovedRetryStrategy.REPLACE_HTTPS.ordinal()] = 1;
        $EnumSwitchMapping$0[HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT.ordinal()] = 2;
    }
}
