/*
 * Holds the state shared by download callbacks: a network config built with empty host, path and
 * token and a timeout of 15, a thread-safe map of in-progress calls, and a busy flag that starts
 * false.
 */
package app.aimodel;

import app.download.NetworkReporter;
import http.body.Call;

import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManager {
    public final NetworkReporter config;
    public final ConcurrentHashMap<String, Call> tasks;
    public volatile boolean busy;
    public DownloadManager() {
        NetworkReporter builder = new NetworkReporter();
        builder.host = "";
        builder.path = "";
        builder.token = "";
        builder.timeout = 15;
        NetworkReporter configBuilder = builder;
        this.config = configBuilder;
        this.tasks = new ConcurrentHashMap<>();
        this.busy = false;
    }
}
