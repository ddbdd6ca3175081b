/*
 * Keeps one process-wide Cronet engine. getEngine builds it lazily under double-checked locking on
 * the class monitor, with QUIC on, HTTP/2 off and an HTTP cache, and registers a fresh LogBuffer
 * as the native log message handler. copyPendingLogs drains that buffer into an EventReporter.
 * shutdownEngine clears both fields, so the next getEngine call builds a new engine and a new
 * buffer.
 */
package app.quic;

import android.text.TextUtils;

import appcontext.AppContextHolder;
import app.storage.FileUtils;
import app.upload.EventReporter;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.impl.CronetUrlRequestContext;
import org.chromium.net.impl.LogMessageHandler;
import org.json.JSONException;
import org.json.JSONObject;

public final class CronetEngineHolder {
    /**
     * Volatile so the unlocked null check in getEngine never sees a reference to a half-built
     * engine.
     */
    public static volatile CronetEngine engine;

    // Collects Cronet log messages until they are handed to an EventReporter.
    public static final class LogBuffer implements LogMessageHandler {
        /**
         * Raw list of String lines; copyPendingLogs reads and empties it only while holding lock.
         */
        public final LinkedList messages = new LinkedList();
        // Monitor guarding messages.
        public final LogBuffer lock = this;
    }

    /**
     * Null until the first engine is built and again after shutdownEngine; copyPendingLogs reads a
     * null here as nothing to copy.
     */
    public static volatile LogBuffer logHandler;

    /**
     * Returns JSON text of the form {"QUIC":{...}} for setExperimentalOptions. If a put throws,
     * putOpt never runs, so the result is "{}" and Cronet gets no QUIC options.
     */
    public static String buildQuicOptions() {
        JSONObject temp = new JSONObject();
        JSONObject options = new JSONObject();
        try {
            options.put("idle_connection_timeout_seconds", 10L)
                    .put("max_time_before_crypto_handshake_seconds", 10L)
                    .put("max_idle_time_before_crypto_handshake_seconds", 10L)
                    .put("connection_options", "TBBR")
                    .put("client_connection_options", "TBBR")
                    .put("store_server_configs_in_properties", true);
            temp.putOpt("QUIC", options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp.toString();
    }

    @CalledByNative
    public static CronetEngine getEngine() {
        if (engine == null) {
            synchronized (CronetEngineHolder.class) {
                if (engine == null) {
                    ExperimentalCronetEngine.Builder builder = new ExperimentalCronetEngine.Builder(AppContextHolder.context);
                    String storagePath = null;
                    if (AppContextHolder.context != null) {
                        String s = AppContextHolder.context.getExternalCacheDir() + File.separator + "cronet-cache";
                        // The path is kept only when getOrCreateDir returns non-null; otherwise it
                        // stays null and the in-memory cache branch below is taken.
                        storagePath = FileUtils.getOrCreateDir(s) != null ? s : null;
                    }
                    // With no context or no usable directory the cache is in memory, capped at 5
                    // MiB (5,242,880 bytes). Otherwise it is on disk under the storage path,
                    // capped at 20 MiB.
                    if (TextUtils.isEmpty(storagePath)) {
                        builder.enableHttpCache(CronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 5 * 1024 * 1024);
                    } else {
                        builder.setStoragePath(storagePath);
                        builder.enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 20 * 1024 * 1024L);
                    }
                    // The served Cronet API has no setMinLogLevel (the vendor build's, set to 0 = all lines):
                    // its log lines reach logHandler only from the native build.
                    engine = builder
                            .setExperimentalOptions(buildQuicOptions())
                            .enableHttp2(false)
                            .enableQuic(true)
                            .build();
                    // The handler is created and registered only after build() returns, so a build
                    // that throws leaves logHandler unchanged.
                    logHandler = new LogBuffer();
                    CronetUrlRequestContext.nativeSetLogMessageHandler(logHandler);
                }
            }
        }
        return engine;
    }

    /**
     * Moves every buffered log line into eventReporter.quicLog and empties the buffer. With no
     * handler, quicLog is left untouched.
     */
    public static void copyPendingLogs(final EventReporter eventReporter) {
        // The volatile field is read once, so a concurrent shutdown that nulls it cannot affect
        // the rest of this call.
        LogBuffer handler = logHandler;
        if (handler == null) {
            return;
        }
        String[] logs;
        synchronized (handler.lock) {
            // The size is taken under the same lock as the copy, so the array length always
            // matches the number of lines moved. For example, 3 buffered lines give a 3-element
            // array in list order and leave the buffer empty. An empty buffer yields an empty
            // array, not null.
            int size = handler.messages.size();
            logs = new String[size];
            int i = 0;
            Iterator it = handler.messages.iterator();
            while (it.hasNext()) {
                logs[i] = (String) it.next();
                it.remove();
                i++;
            }
        }
        eventReporter.quicLog = logs;
    }

    /**
     * An exception from shutdown() is printed and swallowed. Because the two assignments come
     * after that call, engine and logHandler then keep their old values.
     */
    public static void shutdownEngine() {
        if (engine == null) {
            return;
        }
        try {
            synchronized (CronetEngineHolder.class) {
                getEngine().shutdown();
                engine = null;
                logHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
