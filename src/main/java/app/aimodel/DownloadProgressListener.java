/*
 * Handles progress updates for one download. Each update stores the call in the owner's task map
 * under key and reports the percentage to the callback at each new multiple of 5. Once the
 * download completes, it reports the target file's absolute path and removes the call from the
 * map.
 */
package app.aimodel;

import app.callback2.StatusCallback;
import http.body.Call;

import java.io.File;

public final class DownloadProgressListener {
    public final DownloadManager owner;
    public final String key;
    public final int[] lastPercent;
    public final StatusCallback callback;
    public final File targetFile;

    public DownloadProgressListener(DownloadManager owner, String str, int[] lastPercent, StatusCallback callback, File file) {
        this.owner = owner;
        this.key = str;
        this.lastPercent = lastPercent;
        this.callback = callback;
        this.targetFile = file;
    }

    public final void onProgress(Call call, long total, long current) {
        DownloadManager owner = this.owner;
        owner.tasks.put(this.key, call);
        // Truncates toward zero: current 51 of total 200 gives 25.5, so 25 is reported. A later 52
        // gives 26, which is skipped because it is not a multiple of 5.
        final int percent = (int) (((double) current / total) * 100);
        // Report only on every 5% step, and each step once
        if (percent % 5 == 0) {
            final int[] lastPercent = this.lastPercent;
            if (lastPercent[0] != percent) {
                lastPercent[0] = percent;
                this.callback.onStatusCode(percent);
            }
        }
        // At completion the 100 status code above is sent first, then the file path, and only then
        // is the call dropped from the task map.
        if (percent == 100 || total == current) {
            this.callback.onSuccess(this.targetFile.getAbsolutePath());
            owner.tasks.remove(this.key);
        }
    }
}
