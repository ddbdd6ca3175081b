package com.renvozo.mtimagekit.inOut;

/**
 * 同步慢任务的回调
 */
public interface MTIKSyncSlowInterface {
    void handle(MTIKSyncSlowException e);
}
