/*
 * Times one task through three stages: queued (tInit), started (tStart) and ended (tEnd). The
 * caller creates it when the task is queued, calls logStartTime and logEndTime around the work,
 * and then reads the durations or logs them with printInfo. A zero timestamp marks a stage that
 * has not happened yet.
 */
package com.renvozo.mtimagekit.inOut;

import androidx.annotation.Keep;

import com.renvozo.pug.core.Pug;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 异步任务的计时器。
 * <p/>
 * 单个函数的执行时长统计。
 */
@Keep
public class MTIKFuncBean {
    /**
     * SimpleDateFormat is not thread-safe, so printInfo uses it only while holding its lock.
     */
    static SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
    String runnableName = "";

    long tInit  = 0; //任务开始等待的时间戳 init
    long tStart = 0; //任务开始执行的时间戳 start
    long tEnd   = 0; // 任务结束的时间戳 end

    public MTIKFuncBean(String runnableName, long tInit, long tStart, long tEnd) {
        // This value is overwritten two lines below by the tInit argument.
        this.tInit = System.currentTimeMillis();
        this.runnableName = runnableName;
        this.tInit = tInit;
        this.tStart = tStart;
        this.tEnd = tEnd;
    }

    public MTIKFuncBean(String runnableName) {
        this.tInit = System.currentTimeMillis();
        this.tStart = 0;
        this.tEnd = 0;
        this.runnableName = runnableName;
    }

    /* 是否执行/有没有执行完 */
    public boolean isFinish() {
        return tEnd > 0;
    }

    /* 被阻塞的时长 */
    public long beenBlockedTime() {
        // Returns -1 until the task starts; with tInit 1000 and tStart 1250 the result is 250.
        if (tStart <= 0) {
            return -1;
        }
        return tStart - tInit;
    }

    /* 运行时间 */
    public long runningTime() {
        if (tEnd <= 0) {
            return -1;
        }
        return tEnd - tStart;
    }

    public boolean isBlocked() {
        // Measures from queueing to end, so waiting time counts. Before the end, tEnd is 0, the
        // difference is negative, and the result is false.
        return tEnd - tInit > 2000;
    }

    public void logStartTime() {
        tStart = System.currentTimeMillis();
    }

    public void logEndTime() {
        tEnd = System.currentTimeMillis();
    }

    /* 运行时间的描述。如果没有finish，返回执行了多久。 */
    public String consumeTimeStr() {
        if (tStart <= 0) {
            return "unstarted";
        } else if (tEnd > tStart) {
            return String.valueOf((tEnd - tStart));
        } else {
            return "unfinished>" + (System.currentTimeMillis() - tStart);
        }
    }

    public void printInfo() {
        String info;
        synchronized (format) {
            info = new StringBuilder(runnableName)
                .append(": init->start=")
                .append(tStart > 0 ? String.valueOf(tStart - tInit) : "unstarted")
                .append("; start->end=")
                .append(consumeTimeStr())
                .append("; init=")
                .append(format.format(new Date(tInit)))
                .append("; start=")
                .append(tStart > 0 ? format.format(new Date(tStart)) : "unstarted")
                .append(";")
                .toString();
        }

        Pug.d("mtik", info);
    }
}
