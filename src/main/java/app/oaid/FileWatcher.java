/*
 * Wraps one file, creating it and any missing parent directories on construction. It keeps
 * lastModified as the timestamp this object last saw. The constructor and write both refresh that
 * timestamp, so this object's own writes don't look like changes. pollTask compares the file's
 * current timestamp with the stored one and notifies the listener only on a difference. The
 * observer field holds a FileChangeObserver that posts pollTask.
 */
package app.oaid;

import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.base.utils.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public final class FileWatcher {

    public final File file;
    public FileChangeListener listener;
    public FileChangeObserver observer;
    public long lastModified;
    /**
     * Does nothing without a listener. It stores the new timestamp before notifying, so a second
     * poll for the same change does not fire again.
     */
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            FileChangeListener l = listener;
            if (l != null && file.lastModified() != lastModified) {
                lastModified = file.lastModified();
                l.onFileChanged(FileWatcher.this);
            }
        }
    };

    public FileWatcher(File dir, String name) {
        File file = new File(dir, name);
        this.file = file;
        // Failures below are only logged and the object is still built. For a file that still
        // doesn't exist, File.lastModified yields 0.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    BaseLog.e("FileHelper", "Failed mkdirs:" + parentFile.getAbsolutePath());
                }
            }
            try {
                if (!file.createNewFile()) {
                    BaseLog.e("FileHelper", "Failed createNewFile:" + file.getAbsolutePath());
                }
            } catch (IOException e) {
                BaseLog.e("FileHelper", String.format("Failed createNewFile io error:%s %s", file.getAbsolutePath(), e.getMessage()));

            }
        }
        lastModified = file.lastModified();

    }
    public void write(String content) throws IOException {
        try {
            // false opens the file for overwrite, so the new content replaces the old instead of
            // being appended.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            try {
                writer.append(content);
            } finally {
                IoUtil.close(writer);
            }
        } finally {
            // Runs in finally so the timestamp is refreshed even when writing throws. This keeps
            // the next poll from reporting this object's own write.
            lastModified = file.lastModified();
        }

    }

    public String read() throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            // Reads in 4096-char chunks until read returns -1. An empty file yields an empty
            // string.
            char[] buff = new char[4096];
            StringBuilder builder = new StringBuilder();
            for (;;) {
                int len = reader.read(buff);
                if (len == -1) break;
                builder.append(buff, 0, len);
            }

            return builder.toString();
        } finally {
            IoUtil.close(reader);
        }
    }
    public interface FileChangeListener {
        void onFileChanged(FileWatcher watcher);
    }
}
