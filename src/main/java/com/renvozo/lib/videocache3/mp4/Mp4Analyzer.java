/*
 * Base class for incremental MP4 analyzers. Callers pass successive file chunks to analyze, which
 * drops bytes already consumed, hands the rest to a subclass's parse through the shared
 * ReadWindow, and advances the consumed-offset counters. Once a subclass sets foundOffset, later
 * calls return it without parsing. configure must be called with a positive size limit before the
 * first chunk.
 */
package com.renvozo.lib.videocache3.mp4;

import atom.ReadWindow;

public abstract class Mp4Analyzer {
    public int seekSeconds;
    public long maxAnalyzeSize;
    /**
     * analyzedOffset is the next absolute file offset not yet consumed, and analyzedBytes is the
     * running total checked against maxAnalyzeSize.
     */
    public int analyzedOffset;
    public long analyzedBytes;
    // End offset of the moov atom, 0 while not yet known
    public int moovOffset;
    public int durationMs;
    public int elapsedMs;
    /**
     * -1 until parse finds the target offset; after that it is returned directly.
     */
    public int foundOffset = -1;
    public final ReadWindow readWindow = new ReadWindow();

    /**
     * Feeds the next chunk of file data; returns the found offset or -1 while more data is needed.
     */
    public final int analyze(int length, byte[] buffer, int position) throws Mp4AnalyzeException {
        int resultOffset;
        ReadWindow window = readWindow;
        resultOffset = foundOffset;
        if (resultOffset != -1) {
            return resultOffset;
        }
        if (maxAnalyzeSize <= 0) {
            throw new Mp4AnalyzeException(-2, "Not configured");
        }
        // A chunk may overlap data already consumed but may not leave a gap after it.
        if (position > analyzedOffset) {
            throw new Mp4AnalyzeException(-3, "Data is not continuous " + analyzedOffset + " " + position);
        }
        int offset = 0;
        // Example: with analyzedOffset 1000, a chunk at position 600 with length 1000 is trimmed
        // to offset 400, length 600 and position 1000.
        if (position < analyzedOffset) {
            offset = analyzedOffset - position;
            length -= offset;
            position = analyzedOffset;
        }
        if (length <= 0) {
            return -1;
        }
        long start = System.currentTimeMillis();
        int r = -1;
        try {
            window.data = buffer;
            window.offset = offset;
            window.length = length;
            window.position = position;
            r = resultOffset = parse(window);
            // parse advances window.offset, so this difference is the number of bytes it consumed.
            analyzedBytes += window.offset - offset;
            analyzedOffset += window.offset - offset;
            if (resultOffset == -1) {
                checkMaxSize(analyzedBytes, maxAnalyzeSize);
            }
        } finally {
            // Time is added in finally, so it also counts when parse throws.
            elapsedMs += (int) (System.currentTimeMillis() - start);
        }
        return r;
    }

    public abstract int parse(ReadWindow window) throws Mp4AnalyzeException;

    /**
     * A count above max fails with code -4.
     */
    public static void checkMaxSize(long count, long max) throws Mp4AnalyzeException {
        if (count > max) {
            throw new Mp4AnalyzeException(-4, "exceed max analyze size " + count + " " + max);
        }
    }

    public void configure(int seekSeconds, long maxAnalyzeSize) {
        this.seekSeconds = seekSeconds;
        this.maxAnalyzeSize = maxAnalyzeSize;
        analyzedOffset = 0;
        foundOffset = -1;
        analyzedBytes = 0;
        elapsedMs = 0;
    }

    /**
     * Codes used here: -2 not configured, -3 gap in data, -4 size limit, -5 malformed or missing
     * atoms, -6 moov after mdat.
     */
    public static class Mp4AnalyzeException extends Exception {

        private int errorCode;

        public Mp4AnalyzeException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public Mp4AnalyzeException(int errorCode, String message, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
        }
    }
}
