/*
 * Wraps a content Uri as a markable InputStream for the AWS SDK. read and skip count the bytes
 * consumed since the last mark, and mark folds that count into markOffset. reset reopens the Uri
 * through the ContentResolver and skips markOffset bytes, so rewinding replays content from the
 * start instead of buffering it. Each operation calls abortIfNeeded, and the Context and Uri must
 * stay valid for reopening.
 */
package puff.upload;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.internal.SdkInputStream;
import com.amazonaws.logging.Log;
import com.amazonaws.logging.LogFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过 InputStream 读取流
 */
public final class RepeatableInputStream extends SdkInputStream {

    public static final Log LOG = LogFactory.getLog("RepeatableFIS");

    /**
     * Replaced on each reset; getWrappedInputStream returns whichever stream is current at that
     * moment.
     */
    public InputStream current = null;
    /**
     * Bytes consumed since the last mark or reset.
     */
    public long bytesSinceMark = 0;
    /**
     * Mark position from the start of the content; it starts at 0, so a reset without a mark
     * returns to the beginning.
     */
    public long markOffset = 0;
    public final Context context;
    public final Uri uri;

    public RepeatableInputStream(Context context, Uri uri) throws FileNotFoundException {
        super();
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        if (uri == null) {
            throw new IllegalArgumentException("uri cannot be null");
        }
        // Opened eagerly, so a Uri that can't be opened fails here with FileNotFoundException.
        this.current = context.getContentResolver().openInputStream(uri);
        this.uri = uri;
        this.context = context;
    }


    @Override
    public int available() throws IOException {
        abortIfNeeded();
        return current.available();
    }

    @Override
    public void close() throws IOException {
        // The stream is closed before abortIfNeeded, so an abort still leaves it closed.
        current.close();
        abortIfNeeded();
    }

    @Override
    public InputStream getWrappedInputStream() {
        return current;
    }

    @Override
    public void mark(int readlimit) {
        abortIfNeeded();
        // readlimit is ignored because any distance can be rewound by reopening. Example: mark
        // after 100 bytes, read 50, then mark again gives markOffset 150.
        markOffset += bytesSinceMark;
        bytesSinceMark = 0;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Input stream marked at " + markOffset + " bytes");
        }
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public int read() throws IOException {
        abortIfNeeded();
        int read = current.read();
        // -1 at end of stream is not counted.
        if (read != -1) {
            bytesSinceMark++;
        }
        return read;
    }

    @Override
    public void reset() throws IOException {
        current.close();
        abortIfNeeded();
        // The new stream starts at byte 0, and the loop repeats skip because a single call may
        // move fewer bytes than asked.
        current = context.getContentResolver().openInputStream(uri);
        long lskip = markOffset;
        while (lskip > 0) {
            long skipped = current.skip(lskip);
            lskip -= skipped;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Reset to mark point " + markOffset + " after returning " + bytesSinceMark + " bytes");
        }
        // markOffset is kept, so repeated resets return to the same point.
        bytesSinceMark = 0;
    }

    @Override
    public long skip(long n) throws IOException {
        abortIfNeeded();
        long skipped = current.skip(n);
        // The actual count is added, not n, so the offset stays exact when fewer bytes are
        // skipped.
        bytesSinceMark += skipped;
        return skipped;
    }

    @Override
    public int read(byte b[], int off, int len) throws IOException {
        abortIfNeeded();
        int read = current.read(b, off, len);
        if (read != -1) {
            bytesSinceMark += read;
        }
        return read;
    }


}
