/*
 * Builds the upload report JSON from one EventReporter. buildReportJson copies the item's fields
 * under fixed keys and derives the durations. It sorts the lifecycle trace and makes it readable,
 * cuts long error texts, and adds file-size-check, network-error, connection and speed details.
 * formatTimestamp and parseTraceTimestamp serve it, and TimestampComparator uses the latter to
 * order trace entries. Building also writes item.uploadTime and, for a successful item, records a
 * speed sample, so each call on the same item adds another sample.
 */
package app.upload;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import collect.util.CollectionUtils;
import app.evrovia.NetworkErrors;

/**
 * 上报 JSON 构建工具类
 */
public final class UploadReportBuilder {

    /**
     * Zero or negative times become "" so unset fields stay blank. A new formatter is made per
     * call because SimpleDateFormat is not thread-safe. It uses the default locale and time zone,
     * and any failure falls back to the raw millisecond number as text.
     */
    public static String formatTimestamp(long timeMs) {
        if (timeMs <= 0) {
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            return format.format(new Date(timeMs));
        } catch (Throwable e) {
            return String.valueOf(timeMs);
        }
    }

    /**
     * Long.MAX_VALUE is the "no timestamp" sentinel that both the comparator and the trace loop
     * test for. For example, "upload:123" gives 123, while "upload:", "upload" and "a:b" all give
     * the sentinel. "x:-5" parses to -5.
     */
    public static long parseTraceTimestamp(String traceItem) {
        if (TextUtils.isEmpty(traceItem)) {
            return Long.MAX_VALUE;
        }
        int lastIndexOf = traceItem.lastIndexOf(':');
        if (lastIndexOf < 0 || lastIndexOf >= traceItem.length() - 1) {
            return Long.MAX_VALUE;
        }
        try {
            return Long.parseLong(traceItem.substring(lastIndexOf + 1));
        } catch (Throwable e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Fields are put in order inside one try. Any exception, for example a null domains or
     * clientErrorCodes collection, stops the filling. The object then keeps the keys put so far,
     * and error_msg is replaced with the exception text.
     */
    public static JSONObject buildReportJson(EventReporter item) {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(item.localFilePath)) {
                json.put("local_file_path", item.localFilePath);
            } else {
                // Concatenating keeps the key present when the path is null, as the string "null";
                // an empty path stays "".
                json.put("local_file_path", "" + item.localFilePath);
            }
            long endTime = item.getEndTime();
            json.put("file_size", item.fileSize);
            json.put("chunk_size", item.chunkSize);
            json.put("mode", item.mode);
            json.put("start_time", item.startTime);
            json.put("end_time", endTime);

            // Clamped so an end before the start reports 0. For example, start 1000 and end 4000
            // with 500 ms of background recovery wait give total_time 3000 and upload_time 2500.
            long totalTime = Math.max(0, endTime - item.startTime);
            json.put("total_time", totalTime);

            // 计算实际耗时（减去后台等待时间）
            item.uploadTime = Math.max(0, totalTime - item.backgroundRecoveryWaitTime);
            json.put("upload_time", item.uploadTime);
            // The sample uses the upload time just computed, so background waiting does not count
            // against the speed.
            if (item.success) {
                UploadSpeedTracker.record(item.fileSize, item.uploadTime);
            }

            json.put("result", item.result);
            json.put("thread_number", item.threadNumber);
            json.put("md5", item.md5);
            json.put("strategy", 0);
            JSONObject ext = item.extInfo;
            if (ext != null) {
                json.put("ext_info", ext.toString());
            }
            JSONArray domainArray = new JSONArray();
            for (String domain : item.domains) {
                domainArray.put(domain);
            }
            json.put("domain", domainArray);
            json.put("token_app", item.tokenApp);
            json.put("token_start_time", item.tokenStartTime);
            json.put("token_end_time", item.tokenEndTime);
            json.put("progress", item.progress);

            // 上报后台切换信息
            json.put("has_background_transition", item.hasBackgroundTransition ? 1 : 0);
            json.put("background_time", item.backgroundTime);
            json.put("foreground_time", item.foregroundTime);
            json.put("background_time_text", formatTimestamp(item.backgroundTime));
            json.put("foreground_time_text", formatTimestamp(item.foregroundTime));
            json.put("background_transition_count", item.backgroundTransitionCount);
            json.put("foreground_transition_count", item.foregroundTransitionCount);

            // 上报后台恢复等待时间和重试次数
            json.put("background_recovery_wait_time", item.backgroundRecoveryWaitTime);
            json.put("background_recovery_retry_count", item.backgroundRecoveryRetryCount);

            JSONArray lifecycleArray = new JSONArray();
            ArrayList<String> traceItems = item.lifecycleTrace;
            // Sorting a copy leaves item.lifecycleTrace in its recorded order. If sorting throws,
            // the error is swallowed and the entries are still reported.
            List<String> sorted = new ArrayList<>();
            if (traceItems != null && !traceItems.isEmpty()) {
                sorted.addAll(traceItems);
                try {
                    Collections.sort(sorted, new TimestampComparator());
                } catch (Throwable ignored) {
                }
            }
            // Each entry with a numeric suffix keeps everything before its last colon and gets a
            // readable time. For example, "a:b:1500" becomes "a:b:" plus formatTimestamp(1500).
            // Null, empty or non-numeric entries such as "open:abc" are put unchanged.
            for (String traceItem : sorted) {
                String value = traceItem;
                if (!TextUtils.isEmpty(traceItem)) {
                    int lastIndexOf = traceItem.lastIndexOf(':');
                    if (lastIndexOf >= 0 && lastIndexOf < traceItem.length() - 1) {
                        String prefix = traceItem.substring(0, lastIndexOf);
                        long ts = parseTraceTimestamp(traceItem);
                        if (ts != Long.MAX_VALUE) {
                            try {
                                value = prefix + ":" + formatTimestamp(ts);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
                lifecycleArray.put(value);
            }
            json.put("lifecycle_trace", lifecycleArray);

            JSONArray codeArray = new JSONArray();
            for (String clientErrorCode : item.clientErrorCodes) {
                codeArray.put(clientErrorCode);
            }
            json.put("client_error_code", codeArray);
            json.put("fileType", item.fileType);
            json.put("file_key", item.fileKey);

            String errorMsg = item.errorMsg;
            // Both error texts are cut to 5120 characters so a huge stack or response body cannot
            // bloat the report.
            int max = 1024 * 5;
            if (errorMsg != null && errorMsg.length() > max) {
                // 超过大小的话删掉超出部分
                errorMsg = errorMsg.substring(0, max);
            }
            json.put("error_msg", errorMsg);
            String originErrorMsg = item.originErrorMsg;
            if (originErrorMsg != null && originErrorMsg.length() > max) {
                // 超过大小的话删掉超出部分
                originErrorMsg = originErrorMsg.substring(0, max);
            }
            json.put("origin_error_msg", originErrorMsg);
            json.put("origin_http_code", item.originHttpCode);
            json.put("sdk_version", "1.2.1.1");
            
            // 添加文件大小校验失败信息
            if (item.fileSizeCheckInfo != null && item.fileSizeCheckInfo.checkTime > 0) {
                json.put("file_size_invalid", 1);
                JSONObject invalidInfo = new JSONObject();
                invalidInfo.put("stage", item.fileSizeCheckInfo.stage);
                invalidInfo.put("actual_size", item.fileSizeCheckInfo.actualSize);
                invalidInfo.put("check_time", item.fileSizeCheckInfo.checkTime);
                invalidInfo.put("check_time_text", formatTimestamp(item.fileSizeCheckInfo.checkTime));
                long startTime = item.startTime;
                // It is -1 when no start time is known, and clamped to 0 if the check came before
                // the start. For example, start 1000 and check 1800 give 800.
                long elapsedFromStart = startTime > 0 ? Math.max(0, item.fileSizeCheckInfo.checkTime - startTime) : -1L;
                invalidInfo.put("elapsed_from_start", elapsedFromStart);
                invalidInfo.put("resource_type", item.fileSizeCheckInfo.resourceType);
                invalidInfo.put("exists", item.fileSizeCheckInfo.exists);
                invalidInfo.put("is_file", item.fileSizeCheckInfo.isFile);
                invalidInfo.put("can_read", item.fileSizeCheckInfo.canRead);
                invalidInfo.put("length", item.fileSizeCheckInfo.length);
                invalidInfo.put("last_modified", item.fileSizeCheckInfo.lastModified);
                invalidInfo.put("last_modified_text", formatTimestamp(item.fileSizeCheckInfo.lastModified));
                invalidInfo.put("parent_exists", item.fileSizeCheckInfo.parentExists);
                json.put("file_size_invalid_info", invalidInfo);
            }
            
            // DNS and socket error details are derived from both messages only for a non-zero
            // result.
            if (item.result != 0) {
                NetworkErrors.putDnsErrorInfo(json, item.originErrorMsg, item.errorMsg);
                NetworkErrors.putSocketErrorInfo(json, item.originErrorMsg, item.errorMsg);
            }
            json.put("http_code", item.httpCode);

            // A failure converting the CDN IP list is only printed, so the remaining keys are
            // still written.
            try {
                json.put("cdn_ip", new JSONArray(item.cdnIps));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            json.put("is_quic", item.isQuic ? 1 : 0);
            json.put("quic_failover", item.quicFailover ? 1 : 0);
            json.put("failover_count", item.failoverCount.get());
            
            // 添加是否为新MD5标志
            json.put("is_new_md5", item.isNewMd5 ? 1 : 0);

            // The item writes its own connection and speed keys into the same object, after the
            // fields above.
            item.addConnectionInfo(json);
            item.addSpeedInfo(json);

            String[] quicLog = item.quicLog;
            // quic_log is omitted when there are no entries, rather than written as an empty
            // array.
            if (quicLog != null && quicLog.length > 0) {
                JSONArray quicLogs = new JSONArray();
                for (String log : item.quicLog) {
                    quicLogs.put(log);
                }
                json.put("quic_log", quicLogs);
            }
            if (!TextUtils.isEmpty(item.upBlockSeq)) {
                json.put("up_block_seq", item.upBlockSeq);
            }
            int averageSpeed;
            // The average is read while holding the UploadSpeedTracker class monitor, after this
            // item's own sample may have been recorded above.
            synchronized (UploadSpeedTracker.class) {
                averageSpeed = UploadSpeedTracker.averageSpeed;
            }
            json.put("avg_speed", averageSpeed);
        } catch (Throwable t) {
            CollectionUtils.logThrowable(t);
            try {
                String logMessage = t.toString();
                int max = 1024 * 5;
                if (logMessage != null && logMessage.length() > max) {
                    // 超过大小的话删掉超出部分
                    logMessage = logMessage.substring(0, max);
                }
                json.put("error_msg", logMessage);
            } catch (JSONException e) {
                // 忽略写入失败
            }
        }
        return json;
    }
}
