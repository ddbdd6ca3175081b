/*
 * Maps each HttpMovedRetryStrategy ordinal to a switch case number: REPLACE_HTTPS gives 1,
 * FOLLOW_HTTP_DIRECT gives 2, and any other constant keeps the array default 0.
 */
package app.cache.retry;

import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy;

/**
 * HttpMovedRetryStrategy 的 switch 映射表
 *
 * <p>将枚举序号映射为 switch 分支编号。
 */
public final class RetryStrategyMap {
    public static final int[] $EnumSwitchMapping$0 = new int[HttpMovedRetryStrategy.values().length];

    static {
        $EnumSwitchMapping$0[HttpMovedRetryStrategy.REPLACE_HTTPS.ordinal()] = 1;
        $EnumSwitchMapping$0[HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT.ordinal()] = 2;
    }
}
