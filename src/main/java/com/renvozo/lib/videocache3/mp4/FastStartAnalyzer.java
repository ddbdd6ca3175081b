/*
 * Estimates the byte offset for a seek time in an MP4 whose moov atom comes before mdat, fed chunk
 * by chunk through Mp4Analyzer.analyze. parse runs a small state machine: state 0 collects an
 * 8-byte atom header in headerBuffer, state 1 skips an atom body up to atomEnd, and state 2 copies
 * the mvhd atom into moovBuffer. moov is entered rather than skipped so that its children are
 * scanned. When the mdat header arrives, the offset is interpolated from the seek time and the
 * movie duration. configure must run before the first chunk because it creates headerBuffer and
 * resets the state.
 */
package com.renvozo.lib.videocache3.mp4;

import atom.AtomBuffer;

import atom.ReadWindow;

import box.MovieHeaderBox;

import com.renvozo.lib.videocache3.util.TimeScaleUtils;

import java.io.IOException;

public final class FastStartAnalyzer extends Mp4Analyzer {

    public boolean ftypFound;
    public AtomBuffer headerBuffer;
    public AtomBuffer moovBuffer;
    public MovieHeaderBox movieHeader;

    /**
     * 0 while reading a header, 1 while skipping a body, 2 while copying mvhd into moovBuffer.
     */
    public int state;
    /**
     * Absolute file offset where the atom being skipped or copied ends.
     */
    public int atomEnd;

    @Override
    public final int parse(ReadWindow window) throws Mp4AnalyzeException {
        // If no ftyp atom has been seen by the time the window offset reaches 4096, the input is
        // rejected.
        if (!ftypFound && window.offset >= 4096) {
            throw new Mp4AnalyzeException(-5, "ftyp not found");
        }
        int resultOffset;
        do {
            int length = window.length;
            if (length <= 0) {
                return -1;
            }
            if (state == 0) {
                int fill;
                // A header may be split across chunks, so bytes build up in headerBuffer and are
                // decoded only once all eight are present.
                if (headerBuffer.position + length < 8) {
                    window.read(headerBuffer.position, headerBuffer.data, length);
                    headerBuffer.position += length;
                    fill = -1;
                } else {
                    fill = 8 - headerBuffer.position;
                    window.read(headerBuffer.position, headerBuffer.data, fill);
                    headerBuffer.position = 0;
                }
                if (fill >= 0) {
                    // window.position is already past the header here, so subtracting 8 gives the
                    // atom's absolute start.
                    int atomStart = window.position - 8;
                    int atomSize = headerBuffer.readInt();
                    if (atomSize <= 0) {
                        throw new Mp4AnalyzeException(-5, "atom size error " + atomSize);
                    }
                    int atomType = headerBuffer.readInt();
                    if (atomType == 0x66747970) { // 'ftyp'
                        ftypFound = true;
                    } else if (atomType == 0x6D6F6F76) { // 'moov'
                        // Only the end of moov is recorded here; the code below returns to state
                        // 0, so the next header read is moov's first child and moov is not
                        // skipped.
                        moovOffset = atomStart + atomSize;
                    } else if (atomType == 0x6D766864) { // 'mvhd'
                        // The whole mvhd atom, header included, is buffered so that MovieHeaderBox
                        // can parse it from its start.
                        checkMaxSize(atomStart + atomSize, maxAnalyzeSize);
                        moovBuffer = new AtomBuffer(atomSize);
                        System.arraycopy(headerBuffer.data, 0, moovBuffer.data, 0, 8);
                        moovBuffer.position = 8;
                    } else if (atomType == 0x6D646174) { // 'mdat'
                        // An mdat seen before any moov means the index lies after the media data,
                        // which this analyzer cannot use.
                        if (moovOffset <= 0) {
                            throw new Mp4AnalyzeException(-6, "MOOV at the end of file");
                        }
                        if (movieHeader != null) {
                            // Estimate the offset inside mdat from the seek position relative to the duration
                            long time = durationMs <= 0 ? moovOffset + 100 * 1024 :
                                    atomStart + (int) (atomSize * ((double) seekSeconds * 1000 / durationMs));
                            // Example: mdat starting at 1000 with size 1,000,000, a 30 s seek and
                            // a 120000 ms duration give 1000 + 250000 = 251000. If the duration is
                            // unknown, the guess is 100 KiB past the end of moov.
                            resultOffset = foundOffset = (int) time;
                        } else {
                            throw new Mp4AnalyzeException(-5, "mvhd atom nout found");
                        }
                        // continue goes to the loop test, and the loop ends because resultOffset
                        // now holds a value.
                        continue;
                    }
                    int position = atomStart + atomSize;
                    checkMaxSize(position, maxAnalyzeSize);
                    if (atomType != 0x6D6F6F76) {
                        this.atomEnd = position;
                        state = atomType == 0x6D766864 ? 2 : 1;
                    } else {
                        headerBuffer.position = 0;
                        state = 0;
                    }
                }
                resultOffset = -1;
            } else {
                final int position = window.position;
                // At most the rest of the current atom is consumed, so later bytes stay in the
                // window for the next header.
                int validSize = Math.min(length, atomEnd - position);
                if (state == 2) {
                    window.read(moovBuffer.position, moovBuffer.data, validSize);
                    moovBuffer.position += validSize;
                } else {
                    window.skip(validSize);
                }
                if (position + validSize == atomEnd) {
                    if (state == 2) {
                        moovBuffer.position = 0;
                        movieHeader = new MovieHeaderBox();
                        try {
                            // durationMs is the mvhd duration converted to milliseconds using the
                            // mvhd timescale.
                            movieHeader.parse(atomEnd - moovBuffer.base, moovBuffer);
                            durationMs = (int) TimeScaleUtils.scaleTime(movieHeader.duration, 1000L, movieHeader.timescale);
                        } catch (IOException e) {
                            throw new Mp4AnalyzeException(-5, "parse mvhd", e);
                        }
                        // If mvhd did not end exactly at the end of moov, the rest of moov is
                        // skipped in one step instead of scanning its other children.
                        if (atomEnd != moovOffset) {
                            atomEnd = moovOffset;
                            state = 1;
                            checkMaxSize(atomEnd, maxAnalyzeSize);
                        } else {
                            headerBuffer.position = 0;
                            state = 0;
                        }
                    } else {
                        headerBuffer.position = 0;
                        state = 0;
                    }
                }
                resultOffset = -1;
            }
        } while (resultOffset == -1);
        return resultOffset;
    }

    @Override
    public final void configure(int seekSeconds, long maxAnalyzeSize) {
        super.configure(seekSeconds, maxAnalyzeSize);
        this.ftypFound = false;
        this.state = 0;
        this.moovOffset = 0;
        this.movieHeader = null;
        // A new 8-byte buffer discards any half-read header left from an earlier run.
        this.headerBuffer = new AtomBuffer(8);
    }
}
