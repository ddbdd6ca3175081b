package com.renvozo.mtimagekit.inOut;

/**
 * 同步任务过慢或在主线程执行时的异常信息
 */
public class MTIKSyncSlowException extends Exception {
    public final MTIKRunnable runnable;
    public final long costTime;
    public final boolean checkWorkThread;

    public MTIKSyncSlowException(String message, MTIKRunnable runnable, long costTime, boolean checkWorkThread) {
        super(message);
        this.runnable = runnable;
        this.costTime = costTime;
        this.checkWorkThread = checkWorkThread;
    }
}
