package com.renvozo.mtimagekit.inOut;

import androidx.annotation.Keep;

/**
 * 提交到 MTIKFunc 任务队列的任务。
 */
@Keep
public abstract class MTIKRunnable implements Runnable {

    /** 任务的计时器，未设置时为 null */
    public MTIKFuncBean bBlocked;

    /** 慢任务日志；返回空字符串则不上报 */
    public String slowLog(long diff) {
        return getClass().getName() + " cost " + diff + "ms";
    }
}
