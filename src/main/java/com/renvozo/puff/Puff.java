/*
 * Declares the upload client's abstract API and the value types it passes around: newCall turns a
 * PuffBean into a PuffCall, whose enqueue takes a PuffListener for start, progress, retry and
 * completion callbacks. Completion delivers a PuffResponse that holds either a status code with a
 * JSON body or a PuffError. PuffServer holds one endpoint's URLs, chunk sizes, timeouts and
 * concurrency, and PuffToken pairs a server with credentials and retry settings. Both static
 * newPuff factories return a strategy.PuffClient built from a PuffConfig.
 */
package com.renvozo.puff;

import app.puff2.S3Credentials;
import app.upload.interceptor.UploadInterceptor;
import app.cache.CacheFile;
import app.cache.CacheKey;
import app.upload.EventReporter;

import android.content.Context;
import android.text.TextUtils;


import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class Puff {

    /**
     * The three-argument constructor sets rescueMe to true; the no-argument one leaves code 0,
     * rescueMe false and every string null.
     */
    public static final class PuffError {
        public int code;
        public String message;
        public String step;
        public String subStep;
        public boolean rescueMe;

        public PuffError(String str, String str2, int i9) {
            this.rescueMe = true;
            this.step = str;
            this.message = str2;
            this.code = i9;
            new StringBuilder("OnError ").append(this);
        }

        public PuffError() {
        }

        @Override
        public final String toString() {
            StringBuilder sb2 = new StringBuilder("Error{step='");
            sb2.append(this.step);
            sb2.append("', sub_step='");
            // A null or empty subStep is printed as none.
            sb2.append(TextUtils.isEmpty(this.subStep) ? "none" : this.subStep);
            sb2.append("', message='");
            sb2.append(this.message);
            sb2.append("', code=");
            sb2.append(this.code);
            sb2.append(", rescueMe=");
            sb2.append(this.rescueMe);
            sb2.append('}');
            return sb2.toString();
        }
    }

    public interface PuffCall {
        void cancel();

        void enqueue(PuffListener puffListener);
    }

    public interface PuffListener {
        void onComplete(PuffResponse puffResponse, EventReporter eventReporter);

        void onProgress(String str, long j11, double d11);

        void onStarted(PuffBean puffBean);

        void onUploadRetryWhenFailed(int i9);

        void quicReportOnFailOver(EventReporter eventReporter);

        /**
         * Both background-recovery callbacks have empty default bodies, so only the other five
         * methods must be implemented.
         */
        default void onBackgroundRecoveryRetryStart(PuffBean puffBean, int i9, int i11) {
        }

        default void onBackgroundRecoveryScheduled(PuffBean puffBean) {
        }
    }

    /**
     * Both constructors start headers as an empty map and leave requestId null.
     */
    public static final class PuffResponse {
        public final PuffError error;
        public final HashMap<String, List<String>> headers;
        public String requestId;
        public JSONObject response;
        public final int statusCode;

        public PuffResponse(PuffError puffError) {
            HashMap<String, List<String>> hashMap = new HashMap<>();
            this.headers = hashMap;
            this.error = puffError;
            this.statusCode = puffError.code;
            this.response = null;
        }

        /**
         * All three conditions must hold: status 200 or 201, no error and a non-null body. For
         * example, new PuffResponse(204, json) and new PuffResponse(200, null) both fail the
         * check, and so does any response built from a PuffError, since its error is non-null.
         */
        public final boolean isSuccessful() {
            int i9 = this.statusCode;
            return (i9 == 200 || i9 == 201) && this.error == null && this.response != null;
        }

        @Override
        public final String toString() {
            StringBuilder sb2 = new StringBuilder("Response{statusCode=");
            sb2.append(this.statusCode);
            sb2.append(", error=");
            sb2.append(this.error);
            sb2.append(", requestId='");
            sb2.append(this.requestId);
            sb2.append("', response=");
            sb2.append(this.response);
            sb2.append(", headers=");
            sb2.append(this.headers);
            sb2.append('}');
            return sb2.toString();
        }

        /**
         * Success-path constructor: error stays null, so isSuccessful depends only on the status
         * code and on whether jSONObject is non-null.
         */
        public PuffResponse(int i9, JSONObject jSONObject) {
            this.headers = new HashMap<>();
            this.statusCode = i9;
            this.response = jSONObject;
            this.error = null;
        }
    }

    /**
     * Endpoint settings with these defaults: chunkSize 262144 bytes (256 KiB), thresholdSize
     * 524288 (512 KiB), maxChunkSize 4194304 (4 MiB), a 5000 ms connect timeout, a 30000 ms write
     * timeout and a concurrency of 4. Fields marked transient, including the URL deque, are
     * skipped by Java serialization.
     */
    public static final class PuffServer {
        public long chunkSize = 262144L;
        public long connectTimeoutMillis = 5000L;
        public int concurrency = 4;
        public final String extraUrl;
        public HashMap<String, String> headers;
        public final String name;
        public transient CacheKey uploadHandler;
        public transient CacheFile uploadTask;
        public final String url;
        public final String quicUrl;
        public final String backupUrl;
        public boolean enabled;
        public String host;
        public boolean useVirtualHost;
        public String bucket;
        public boolean skipContentMd5Check;
        /** The policy's fsizeLimit in bytes; 0 means no limit. */
        public long fileSizeLimit = 0;
        /** The policy's upload token ("data"). */
        public String data;
        public boolean isPublic;
        public String region;
        public long thresholdSize = 524288;
        public long maxChunkSize = 4194304L;
        public long writeTimeoutMillis = 30000;
        public transient PuffUrlDeque<String> serverUrlStack;

        public PuffServer(String name, String quicUrl, String url, String backupUrl, String extraUrl) {
            this.name = name;
            this.quicUrl = quicUrl;
            this.url = url;
            this.backupUrl = backupUrl;
            this.extraUrl = extraUrl;
        }

        /**
         * Builds a new deque from max(i9, 1) rounds. Each round adds quicUrl when z10 is true and
         * quicUrl is non-empty, then url when it is non-empty, and backupUrl only if fewer than
         * two entries were added. A round therefore adds at most two entries, which the capacity
         * of i11 * 2 covers. Example: i9 = 2 with z10 false, url and backupUrl set adds url,
         * backupUrl, url, backupUrl; with z10 true and quicUrl set it adds quicUrl, url, quicUrl,
         * url and no backup.
         */
        public final void initServerUrlStack(int i9, boolean z10) {
            // Zero and negative counts are raised to one round.
            int i11 = i9 < 1 ? 1 : i9;
            this.serverUrlStack = new PuffUrlDeque<>(i11 * 2);
            for (int i12 = 0; i12 < i11; i12++) {
                int i13 = 0;
                if (z10 && !TextUtils.isEmpty(this.quicUrl)) {
                    this.serverUrlStack.add(this.quicUrl);
                    i13 = 1;
                }
                String str = this.url;
                if (!TextUtils.isEmpty(str)) {
                    this.serverUrlStack.offer(str);
                    i13++;
                }
                if (i13 < 2 && !TextUtils.isEmpty(this.backupUrl)) {
                    this.serverUrlStack.offer(this.backupUrl);
                }
            }
        }

        /**
         * Returns false when quicUrl is null; since equals is called on quicUrl, a null argument
         * simply yields false.
         */
        public final boolean matchesQuicUrl(String str) {
            String str2 = this.quicUrl;
            return str2 != null && str2.equals(str);
        }

        /**
         * Servers named qiniu or mtyun always get 4194304 bytes. Any other name gets maxChunkSize
         * when it is positive, so name s3 with maxChunkSize 0 also falls back to 4194304, while a
         * maxChunkSize of 1048576 is returned as is.
         */
        public final long getUploadChunkSize() {
            String str = this.name;
            if (!"qiniu".equals(str) && !"mtyun".equals(str)) {
                long j11 = this.maxChunkSize;
                if (j11 > 0) {
                    return j11;
                }
            }
            return 4194304L;
        }

        /**
         * Clamped to at least one, so a concurrency of 0 or -2 gives 1.
         */
        public final int getConcurrency() {
            return Math.max(1, this.concurrency);
        }

        @Override
        public final String toString() {
            StringBuilder sb2 = new StringBuilder("Server{url='");
            sb2.append(this.url);
            sb2.append("', quicUrl='");
            sb2.append(this.quicUrl);
            sb2.append("', backupUrl='");
            sb2.append(this.backupUrl);
            sb2.append("', name='");
            sb2.append(this.name);
            sb2.append("', chunkSize=");
            sb2.append(this.chunkSize);
            sb2.append(", thresholdSize=");
            sb2.append(this.thresholdSize);
            sb2.append(", useVirtualHost=");
            sb2.append(this.useVirtualHost);
            sb2.append(", skipContentMd5Check=");
            sb2.append(this.skipContentMd5Check);
            sb2.append(", connectTimeoutMillis=");
            sb2.append(this.connectTimeoutMillis);
            sb2.append(", writeTimeoutMillis=");
            sb2.append(this.writeTimeoutMillis);
            sb2.append('}');
            return sb2.toString();
        }
    }

    /**
     * Builds the PuffConfig from the context through PuffConfig.Initializer before creating the
     * client.
     */
    public static Puff newPuff(Context context) {
        return new strategy.PuffClient(new PuffConfig.Initializer(context).config);
    }

    public abstract void cancelAll();

    public abstract List<UploadInterceptor> copyInterceptors();

    public abstract PuffCall newCall(PuffBean puffBean);

    public abstract PuffBean newPuffBean(String str, String str2);

    public abstract PuffBean newPuffBean(String str, String str2, PuffFileType puffFileType);

    public abstract PuffOption newPuffOption();

    public abstract void preloadTokens(String str, PuffFileType puffFileType, String str2);

    public static Puff newPuff(PuffConfig puffConfig) {
        return new strategy.PuffClient(puffConfig);
    }

    /**
     * Fields with no initializer start as 0 or false, and strings and the boxed isSecure and
     * statusCode start as null. toString includes only token, key, credentials, accessUrl,
     * expireTimeMillis and server.
     */
    public static final class PuffToken {
        public S3Credentials credentials;
        public int partCount = 0;
        public PuffServer server;
        public long expireTimeMillis = 0;
        public String key = null;
        public int chunkIndex = 0;
        public boolean refreshed = false;
        public String token = null;
        public String accessUrl = null;
        public String host = null;
        public Boolean isSecure = null;
        public Integer statusCode = null;
        /** The policy's retry_strategy. */
        public boolean retryEnable;
        public int retryCount;
        public int retryInterval;
        public boolean enableS3LocalCache = false;
        public int s3MaxErrorRetry;

        @Override
        public final String toString() {
            StringBuilder sb2 = new StringBuilder("Token{token='");
            sb2.append(this.token);
            sb2.append("', key='");
            sb2.append(this.key);
            sb2.append("', credentials=");
            sb2.append(this.credentials);
            sb2.append(", accessUrl=");
            sb2.append(this.accessUrl);
            sb2.append(", expireTimeMillis=");
            sb2.append(this.expireTimeMillis);
            sb2.append(", server=");
            sb2.append(this.server);
            sb2.append('}');
            return sb2.toString();
        }
    }
}
