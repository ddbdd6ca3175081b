/*
 * Builds gid statistics events (get failure, get success, extension result, extension detail and
 * extension save failure) and sends each one to every registered tracker. A per-event close flag,
 * set from a config string by applyDisableConfig, lets each event be turned off, and every track
 * method checks its flag before building anything. Get-failure events are also throttled by error
 * code: code 1001 is merged over 5-second windows, and codes 1002, 1003 and 1005 are merged over
 * 10-minute windows, with the merged count sent as a "count" field. All state is static, so every
 * caller shares the same flags, counters and trackers.
 */
package com.renvozo.library.analytics.gid.core;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.analytics.base.contract.EventTracker;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;
import com.renvozo.library.appcia.base.utils.GsonHelper;
import com.renvozo.library.analytics.gid.GidExtendResult;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * gid数据统计和上报
 */
public class GidStatics {

    private static final String TAG = "GidStatics";

    /**
     * Keyed by tag, so adding a tracker under a tag that is already present replaces the old one;
     * events go out in insertion order. Both addTracker and dispatchEvent hold the class lock
     * while using the map.
     */
    private static LinkedHashMap<String, EventTracker> trackers = new LinkedHashMap<>(4);

    /**
     * 追踪器设置
     *
     * @param tag     标签
     * @param tracker 追踪器
     */
    public static void addTracker(String tag, EventTracker tracker) {
        synchronized (GidStatics.class) {
            trackers.put(tag, tracker);
        }
    }

    /**
     * A value of 0 means no 1001 window is open, so the next 1001 failure is sent at once and
     * opens a new window.
     */
    private static long getFailTrackTime = 0; // 最近一次上传错误时间
    /**
     * Counts the 1001 failures held back in the current window; it goes out as "count" on the next
     * send after the window ends, or on a -1001 flush.
     */
    private static short getFailCount = 0; // 记录最近两次上传之间的获取失败次数

    // 强制关闭某个功能
    private static boolean closeGetGidFail = false;
    /**
     * All six close flags start false, so every event is sent until applyDisableConfig runs; each
     * track method checks only its own flag or flags.
     */
    private static boolean closeGetGidSuccess = false;
    private static boolean closeGidExtendResultSuccess = false;
    private static boolean closeGidExtendResultFailure = false;
    private static boolean closeGidExtendResult = false;
    private static boolean closeGidExtendSetFail = false;


    /**
     * A value of 0 means that code has not been sent yet, so its first failure goes out with no
     * throttling.
     */
    private static long lastTrack1003Time = 0; // 1003 结果 统计时间
    private static long lastTrack1002Time = 0; // 1002 结果 统计时间
    private static long lastTrack1005Time = 0; // 1005 结果 统计时间

    /**
     * Failures of each code held back during its current 10-minute window; the next send reports
     * this number plus 1 for the call making the send.
     */
    private static short suppressed1003Count = 0; // 1003 的被限流的个数
    private static short suppressed1002Count = 0; // 1002被限流的个数
    private static short suppressed1005Count = 0; // 1005被限流的个数

    /**
     * 发送合并上报
     */
    public static void flushPendingCounts() {
        // 发送合并上报
        if (suppressed1003Count > 0) {
            // force skips the 10-minute check, so pending counts go out now. The count excludes
            // this flush call: 3 suppressed gives count "3". The window restarts at the current
            // time.
            suppressed1003Count--;
            trackGetGidFail(1003, 2, 0, "", true);
        }

        // 1002 and 1005 are flushed the same way; a code whose suppressed count is 0 sends
        // nothing.
        if (suppressed1002Count > 0) {
            suppressed1002Count--;
            trackGetGidFail(1002, 2, 0, "", true);
        }

        if (suppressed1005Count > 0) {
            suppressed1005Count--;
            trackGetGidFail(1005, 2, 0, "", true);
        }
    }

    /**
     * 接收和设置关闭上报控制信息
     */
    public static void applyDisableConfig(String disableConfig) {
        if (BaseLog.getLevel() <= Log.DEBUG) BaseLog.d(TAG, "set de " + disableConfig);
        if (TextUtils.isEmpty(disableConfig)) { // 如果控制信息为空全部关闭
            closeGetGidFail = true;
            closeGetGidSuccess = true;
            closeGidExtendResultSuccess = true;
            closeGidExtendResultFailure = true;
            closeGidExtendResult = true;
            closeGidExtendSetFail = true;
            return;
        }
        // A non-empty config acts as an allow-list: a flag stays open only if the event name
        // appears in quotes. The quotes stop "gid_extend_result" from matching inside
        // "gid_extend_result_success". For example, a config of ["gid_get_fail"] enables only
        // gid_get_fail and closes the other five events.
        closeGetGidFail = !disableConfig.contains("\"gid_get_fail\"");
        closeGetGidSuccess = !disableConfig.contains("\"gid_get_success\"");
        closeGidExtendResultSuccess = !disableConfig.contains("\"gid_extend_result_success\"");
        closeGidExtendResultFailure = !disableConfig.contains("\"gid_extend_result_fail\"");
        closeGidExtendResult = !disableConfig.contains("\"gid_extend_result\"");
        closeGidExtendSetFail = !disableConfig.contains("\"gid_extend_set_fail\"");
    }


    /**
     * 用于统计在获取gid过程中失败的情况
     *
     * @param errorCode 错误码 -1001 表示可变更错误码的一般失败
     * @param type      获取类型
     * @param retryNum  重试次数
     * @param errorInfo 错误信息
     * @param force     是否强制上传 当为true时，忽略时间合并
     */
    public static void trackGetGidFail(int errorCode, int type, int retryNum, String errorInfo, boolean force) {
        boolean isDebug = BaseLog.getLevel() <= Log.DEBUG;
        if (isDebug) {
            BaseLog.d(TAG, "getGidFailTrack e=" + errorCode + ",t=" + type + ",r=" + retryNum + ",eI=" + errorInfo + ", closeGetGidFail=" + closeGetGidFail);
        }
        // Returning here happens before any counter or window changes, so failures that arrive
        // while this event is closed are neither counted nor merged into a later send.
        if (closeGetGidFail) {
            return;
        }
        final long currentTime = SystemClock.elapsedRealtime();
        EventParam.Param count = null;
        // Codes other than -1001, 1001, 1002, 1003 and 1005 skip every throttle and are sent each
        // time with no count field.
        switch (errorCode) {
            case -1001: // 错误码 -1001 表示可变更错误码的一般失败
                // -1001 is a flush request rather than a failure: it sends the held-back 1001
                // count as code 1001 and closes the window, so the next 1001 failure is sent at
                // once.
                if (getFailCount <= 0) { // 没有获取失败的内容 故不进行上报
                    return;
                }
                errorCode = 1001; // 上传错误码时使用 1001 表示多个-1001一般错误的聚合上传
                // 当为多个一般错误的聚合上传时不进行时间合并 统计会造成多次
                getFailTrackTime = 0;
                count = new EventParam.Param("count", getFailCount + "");
                getFailCount = 0;
                break;
            case 1001: // 一般错误 聚合上传
                // Example with 1001 failures at 0 s, 2 s, 4 s and 6 s: the one at 0 s is sent with
                // no count and opens the window; those at 2 s and 4 s are held, leaving
                // getFailCount at 2; the one at 6 s is past 5 s, so it is sent with count "2" and
                // a new window starts.
                if (getFailTrackTime <= 0) {
                    getFailTrackTime = currentTime;
                } else if (currentTime < getFailTrackTime + 5000) { // 当间隔小于5秒时不进行上传作聚合
                    getFailCount++;
                    return;
                } else {
                    getFailTrackTime = currentTime;
                    count = new EventParam.Param("count", getFailCount + "");
                    getFailCount = 0;
                }
                break;
            case 1002:
                // Example: a 1002 failure at minute 0 is sent with count "1"; failures at minutes
                // 3 and 5 are held; a failure at minute 11 is sent with count "3" and restarts the
                // window. force skips the time check, not the reset.
                if (!force && lastTrack1002Time > 0 && currentTime < lastTrack1002Time + 10 * 60 * 1000) { // 10分钟以内的统计合并
                    suppressed1002Count++;
                    return;
                }
                lastTrack1002Time = currentTime;
                count = new EventParam.Param("count", (suppressed1002Count + 1) + "");
                suppressed1002Count = 0;
                break;
            case 1003:
                if (!force && lastTrack1003Time > 0 && currentTime < lastTrack1003Time + 10 * 60 * 1000) { // 10分钟以内的统计合并
                    suppressed1003Count++;
                    return;
                }
                lastTrack1003Time = currentTime;
                count = new EventParam.Param("count", (suppressed1003Count + 1) + "");
                suppressed1003Count = 0;
                break;
            case 1005:
                if (!force && lastTrack1005Time > 0 && currentTime < lastTrack1005Time + 10 * 60 * 1000) { // 10分钟以内的统计合并
                    suppressed1005Count++;
                    return;
                }
                lastTrack1005Time = currentTime;
                count = new EventParam.Param("count", (suppressed1005Count + 1) + "");
                suppressed1005Count = 0;
                break;
        }
        // The count field, when present, is always the fifth parameter after the four fixed ones.
        EventParam.Param errorCodeParam = new EventParam.Param("error_code", String.valueOf(errorCode));
        EventParam.Param typeParam = new EventParam.Param("type", String.valueOf(type));
        EventParam.Param retryNumParam = new EventParam.Param("retry_num", String.valueOf(retryNum));
        EventParam.Param errorInfoParam = new EventParam.Param("error_info", errorInfo);
        EventParam event;
        EventParam.Param[] dataArrays;
        if (count != null) {
            dataArrays = new EventParam.Param[5];
            dataArrays[0] = errorCodeParam;
            dataArrays[1] = typeParam;
            dataArrays[2] = retryNumParam;
            dataArrays[3] = errorInfoParam;
            dataArrays[4] = count;
        } else {
            dataArrays = new EventParam.Param[4];
            dataArrays[0] = errorCodeParam;
            dataArrays[1] = typeParam;
            dataArrays[2] = retryNumParam;
            dataArrays[3] = errorInfoParam;
        }
        event = new EventParam(2, 1, "gid_get_fail"
                , 0, 0, dataArrays);
        if (isDebug) BaseLog.d(TAG, "gs t-e: e=" + errorCode + ",t=" + type);
        dispatchEvent(event);
    }

    /**
     * 用于统计gid成功的情况
     */
    public static void trackGetGidSuccess(int retryNum, int requestTime, int totalTime, boolean hasGidCache, int preStats) {
        boolean isDebug = BaseLog.getLevel() <= Log.DEBUG;
        if (isDebug) {
            BaseLog.d(TAG, "getGidSuccess r=" + retryNum + ",requestTime=" + requestTime + ",totalTime=" + totalTime + ",hasGidCache=" + hasGidCache + ",preStats=" + preStats + ", closeGetGidSuccess=" + closeGetGidSuccess);
        }
        if (closeGetGidSuccess) {
            return;
        }
        EventParam.Param typeParam = new EventParam.Param("type", (hasGidCache ? 1 : 2) + ""); // 该字段表示本次gid的来源 1表示来源于缓存 2表示来源于服务器
        EventParam.Param requestTimeParam = new EventParam.Param("request_time", requestTime + "");
        EventParam.Param totalTimeParam = new EventParam.Param("total_time", totalTime + "");
        EventParam.Param retryNumParam = new EventParam.Param("retry_num", retryNum + "");
        EventParam.Param preStatsParam = new EventParam.Param("pre_stats", preStats + "");
        EventParam event = new EventParam(2, 1
                , "gid_get_success", 0, 0
                , typeParam
                , requestTimeParam
                , totalTimeParam
                , retryNumParam
                , preStatsParam
        );
        dispatchEvent(event);
    }

    /**
     * 扩展接口状态上报
     *
     * @param retrySuccess 是否成功，决定上报成功或失败事件
     * @param input        此次请求包含的input 级别
     * @param result       具体返回的数据，而不是判断成功失败
     * @param rCode        错误码
     * @param state        服务器state字段
     * @param duration     总耗时
     */
    public static void trackGidExtendResultDetail(boolean retrySuccess, String[] input, List<GidExtendResult.GidExtendJobDetail> result, int rCode, int state, long duration) {
        if (BaseLog.getLevel() <= Log.DEBUG) {
            BaseLog.d(TAG, "auto rggef state=" + state + ",errorCode=" + rCode + ",closeGidExtendResultSuccess=" + closeGidExtendResultSuccess + ",closeGidExtendResultFailure=" + closeGidExtendResultFailure);
        }
        // The success and failure variants each have their own close flag, and the event name is
        // chosen by the same retrySuccess value.
        if (retrySuccess && closeGidExtendResultSuccess) {
            return;
        }
        if (!retrySuccess && closeGidExtendResultFailure) {
            return;
        }
        EventParam.Param errorCodeParam = new EventParam.Param("errorCode", rCode + "");
        EventParam.Param stateParam = new EventParam.Param("state", state + "");
        StringBuilder inputJoinStr = new StringBuilder(32);
        // Input levels are joined with no separator, so {"a", "b"} gives "ab"; a null or empty
        // array gives "".
        if (input != null && input.length > 0) {
            for (String value : input) {
                inputJoinStr.append(value);
            }
        }
        EventParam.Param inputParam = new EventParam.Param("input", inputJoinStr + "");
        // A null result is sent as an empty output string instead of being serialized.
        EventParam.Param outputParam = new EventParam.Param("output", result != null ? GsonHelper.toString(result) : "");
        EventParam.Param durationParam = new EventParam.Param("duration", duration + "");
        EventParam event = new EventParam(2, 1
                , retrySuccess ? "gid_extend_result_success" : "gid_extend_result_fail", 0, 0
                , errorCodeParam
                , stateParam
                , inputParam
                , outputParam
                , durationParam
        );
        dispatchEvent(event);
    }

    /**
     * gid扩展接口请求上报
     *
     * @param isSuccess 请求是否成功
     */
    public static void trackGidExtendResult(boolean isRetry, String extRetryReason, boolean isSuccess, String extendInfo, long duration) {
        if (BaseLog.getLevel() <= Log.DEBUG)
            BaseLog.d(TAG, "auto ger r=" + isRetry + ",reason=" + extRetryReason + ",isSuccess=" + isSuccess + ",extraInfo=" + extendInfo + ",closeGidExtendResult=" + closeGidExtendResult);
        if (closeGidExtendResult) {
            return;
        }
        // String concatenation turns a null reason or extendInfo into the text "null";
        // GidExtendTask passes empty strings when it has no result.
        EventParam.Param retryParam = new EventParam.Param("num", (isRetry ? "1" : "0")); // 重试请求为1 首次请求为0
        EventParam.Param reasonParam = new EventParam.Param("reason", "" + extRetryReason);//这里包含状态码
        EventParam.Param statusParam = new EventParam.Param("status", (isSuccess ? "1" : "0")); // 返回数据是否满足条件，即是否成功
        EventParam.Param extraInfoParam = new EventParam.Param("extend_info", "" + extendInfo); // 扩展字段，包含服务器返回结果
        EventParam.Param durationParam = new EventParam.Param("duration", duration + "");
        EventParam event = new EventParam(2, 1
                , "gid_extend_result", 0, 0
                , retryParam
                , reasonParam
                , statusParam
                , extraInfoParam
                , durationParam
        );
        dispatchEvent(event);
    }


    /**
     * 保存 gid 信息失败 扩展接口
     *
     * @param errorTag     错误原因
     * @param requestInfo  请求信息
     * @param getDataCount 第几次进行数据请求
     */
    public static void trackGidExtendSetFail(String errorTag, String requestInfo, int getDataCount) {
        if (BaseLog.getLevel() <= Log.DEBUG)
            BaseLog.d(TAG, "auto ger reason=" + errorTag + ",requestInfo=" + requestInfo + ",closeGidExtendSetFail=" + closeGidExtendSetFail);
        if (closeGidExtendSetFail) {
            return;
        }
        // Same as above: a null errorTag or requestInfo is sent as the text "null".
        EventParam.Param reasonParam = new EventParam.Param("reason", "" + errorTag);
        EventParam.Param requestInfoParam = new EventParam.Param("request_info", "" + requestInfo);
        EventParam.Param retryParam = new EventParam.Param("retry_num", getDataCount + ""); // 第几次请求
        EventParam event = new EventParam(2, 1
                , "gid_extend_set_fail", 0, 0
                , reasonParam
                , requestInfoParam
                , retryParam
        );
        dispatchEvent(event);
    }

    /**
     * 数据分发
     *
     * @param eventParam 事件参数
     */
    private static void dispatchEvent(EventParam eventParam) {
        if (eventParam == null) {
            return;
        }
        // Trackers are called while the class lock is held, so a slow tracker delays addTracker
        // and other dispatches on other threads; null entries are skipped.
        synchronized (GidStatics.class) {
            for (EventTracker tracker : trackers.values()) {
                if (tracker != null) {
                    tracker.track(eventParam);
                }
            }
        }
    }

}
