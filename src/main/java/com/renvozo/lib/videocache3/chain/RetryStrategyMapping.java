/*
 * Holds a lookup table indexed by HttpMovedRetryStrategy ordinal: REPLACE_HTTPS maps to 1,
 * FOLLOW_HTTP_DIRECT to 2, and any other constant stays 0.
 */
package com.renvozo.lib.videocache3.chain;

import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy;

/**
 * Maps {@link HttpMovedRetryStrategy} constants to switch case indices.
 */
public final class RetryStrategyMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[HttpMovedRetryStrategy.values().length];

    static {
        $EnumSwitchMapping$0[HttpMovedRetryStrategy.REPLACE_HTTPS.ordinal()] = 1;
        $EnumSwitchMapping$0[HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT.ordinal()] = 2;
    }
}
