/*
 * Listens for MODIFY events on one path. When the file's timestamp differs from the one its
 * FileWatcher last recorded, it reposts the watcher's pollTask to run 3000 ms later. Removing
 * before posting means a burst of events leads to one poll, 3 s after the last event.
 */
package app.oaid;

import android.os.FileObserver;

import com.renvozo.library.analytics.base.job.DefaultJobEngine;

public final class FileChangeObserver extends FileObserver {
    public final FileWatcher owner;
    public FileChangeObserver(FileWatcher owner, String path) {
        super(path, FileObserver.MODIFY);
        this.owner = owner;
    }

    @Override
    public final void onEvent(int event, String path) {
        FileWatcher owner = this.owner;
        long oldLastModified = owner.lastModified;
        Runnable pollTask = owner.pollTask;
        if (oldLastModified != owner.file.lastModified()) {
            DefaultJobEngine.scheduler().remove(pollTask);
            DefaultJobEngine.scheduler().post(pollTask, 3000L);
        }
    }
}
