package app.upload;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The statistics record of one upload (one PuffCall): what was uploaded, when, through which
 * server, how it ended, the background/foreground moves while it ran and its log. The call fills
 * it as it runs; listeners get it with the result, and UploadReportBuilder turns it into the
 * report JSON.
 */
public final class EventReporter {

    /** Where the file size was found invalid, and what the file looked like then. */
    public static final class FileSizeCheckInfo {
        public String stage;
        public long actualSize;
        public long checkTime;
        public String resourceType;
        public boolean exists;
        public boolean isFile;
        public boolean canRead;
        public long length;
        public long lastModified;
        public boolean parentExists;
    }

    // What is uploaded
    public String resourceName;
    public String localFilePath;
    public long fileSize;
    public String fileType;
    public String module;
    public String fileKey;
    public String tokenKey;
    public String md5;
    public boolean isNewMd5;
    public long chunkSize;
    /** 0: one request; 2: in chunks. */
    public int mode;
    public int threadNumber;
    public long expireTimeMillis;

    // Progress and time
    public long startTime;
    public long endTime;
    public long uploadTime;
    public long progress;
    public long bytesWritten;
    public long uploadedSize;
    public String progressMessage;
    public Puff.PuffListener callback;

    // Outcome
    public boolean success;
    /** True while a retry of this upload is under way. */
    public boolean retrying;
    /** 0 on success, else the error code. */
    public int result;
    public int errorCode;
    public String errorMsg;
    public String originErrorMsg;
    public int httpCode;
    public int originHttpCode;
    public final List<String> clientErrorCodes = new ArrayList<>();
    public FileSizeCheckInfo fileSizeCheckInfo;

    // Servers and token
    public final List<String> domains = new ArrayList<>();
    public final List<String> cdnIps = new ArrayList<>();
    public final List<String> requestIds = new ArrayList<>();
    public String tokenApp;
    /** When the first token error of this upload came (0: none yet). */
    public long firstTokenErrorTime;
    public long tokenStartTime;
    public long tokenEndTime;
    public boolean isQuic;
    public boolean quicFailover;
    public final AtomicInteger failoverCount = new AtomicInteger(0);
    public String[] quicLog;
    public String upBlockSeq;
    public JSONObject extInfo;

    // Background and foreground moves while the upload ran
    public boolean hasBackgroundTransition;
    public long backgroundTime;
    public long foregroundTime;
    public long lastForegroundTime;
    public int backgroundTransitionCount;
    public int foregroundTransitionCount;
    public long backgroundRecoveryWaitTime;
    public int backgroundRecoveryRetryCount;
    public final ArrayList<String> lifecycleTrace = new ArrayList<>();

    // Log
    public final List<LogMessage> logs = new ArrayList<>();
    public final List<LogMessage> timingLogs = new ArrayList<>();

    public synchronized void addLog(LogMessage message) {
        logs.add(message);
    }

    public synchronized void addTimingLog(LogMessage message) {
        timingLogs.add(message);
    }

    /** The end time, or now while the upload still runs. */
    public long getEndTime() {
        return endTime > 0 ? endTime : System.currentTimeMillis();
    }

    /** The app went to the background at time. */
    public synchronized void recordBackground(long time) {
        hasBackgroundTransition = true;
        backgroundTime = time;
        backgroundTransitionCount++;
        lifecycleTrace.add("bg:" + time);
    }

    /** A lifecycle event (e.g. "fg", back to the foreground) at time. */
    public synchronized void recordEvent(long time, String name) {
        if ("fg".equals(name)) {
            foregroundTime = time;
            foregroundTransitionCount++;
        }
        lifecycleTrace.add(name + ":" + time);
    }

    /** The outcome of the upload. */
    public void recordResponse(Puff.PuffResponse response) {
        if (response == null) {
            return;
        }
        httpCode = response.statusCode;
        if (response.isSuccessful()) {
            result = 0;
            success = true;
        } else {
            result = response.error != null ? response.error.code : response.statusCode;
            if (response.error != null) {
                errorMsg = response.error.message;
            }
        }
    }

    /** The server the response came from. */
    public synchronized void recordServer(Puff.PuffResponse response, String serverName) {
        if (serverName != null && !domains.contains(serverName)) {
            domains.add(serverName);
        }
    }

    /** The file's size was found invalid (actualSize) at stage. */
    public void reportSizeError(long actualSize, String stage, PuffResource resource) {
        FileSizeCheckInfo info = new FileSizeCheckInfo();
        info.stage = stage;
        info.actualSize = actualSize;
        info.checkTime = System.currentTimeMillis();
        if (resource != null) {
            info.resourceType = resource.getClass().getSimpleName();
            String location = resource.getLocation();
            if (location != null && !location.contains("://")) {
                File file = new File(location);
                info.exists = file.exists();
                info.isFile = file.isFile();
                info.canRead = file.canRead();
                info.length = file.length();
                info.lastModified = file.lastModified();
                File parent = file.getParentFile();
                info.parentExists = parent != null && parent.exists();
            }
        }
        fileSizeCheckInfo = info;
    }

    /** The servers, addresses and request ids the upload went through. */
    public synchronized void addConnectionInfo(JSONObject json) throws JSONException {
        json.put("request_ids", new org.json.JSONArray(requestIds));
        json.put("token_key", tokenKey);
    }

    /** The upload speed in bytes per second (0 when unknown). */
    public void addSpeedInfo(JSONObject json) throws JSONException {
        json.put("speed", uploadTime > 0 ? fileSize * 1000 / uploadTime : 0);
    }
}
