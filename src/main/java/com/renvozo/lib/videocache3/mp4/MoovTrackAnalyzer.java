/*
 * Finds the byte offset that covers a seek time in an MP4 whose moov atom comes before mdat,
 * working from the sample tables instead of estimating. parse scans top-level atoms with an
 * 8-byte-header, skip and collect state machine, and in state 2 buffers the whole moov atom. When
 * moov is complete it is parsed into a box tree. mvhd supplies durationMs, and up to two
 * TrackSamples tables give, for each track, the first sample at or after the seek time. The
 * largest end offset among those samples becomes foundOffset.
 */
package com.renvozo.lib.videocache3.mp4;

import atom.AtomBuffer;

import atom.BoxParser;

import atom.ReadWindow;

import atom.TrackSamples;

import box.MovieHeaderBox;

import box.ParsedBox;

import com.renvozo.lib.videocache3.util.TimeScaleUtils;

import java.util.ArrayList;

/**
 * 解析mp4文件信息，定位指定秒数的的最小偏移量
 */
public final class MoovTrackAnalyzer extends Mp4Analyzer {

    public AtomBuffer moovBuffer;
    public int atomEnd;
    /**
     * Set only when a result is found, to the sample tables that produced it.
     */
    public TrackSamples[] tracks;
    public boolean ftypFound = false;
    /**
     * 0 while reading a header, 1 while skipping a body, 2 while copying moov into moovBuffer;
     * atomEnd is that atom's absolute end.
     */
    public int state = 0;
    /**
     * This buffer is final and reused, so configure only rewinds its position.
     */
    public final AtomBuffer headerBuffer = new AtomBuffer(8);

    @Override
    public final int parse(ReadWindow window) throws Mp4AnalyzeException {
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
                resultOffset = -1;
                int fill;
                // A header may be split across chunks, so it is decoded only once eight bytes have
                // been gathered.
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
                    int atomStart = window.position - 8;
                    int atomSize = headerBuffer.readInt();
                    if (atomSize <= 0) {
                        throw new Mp4AnalyzeException(-5, "atom size error " + atomSize);
                    }
                    int atomType = headerBuffer.readInt();
                    if (atomType == 0x66747970) { // 'ftyp'
                        ftypFound = true;
                    } else if (atomType == 0x6D6F6F76) { // 'moov'
                        moovOffset = atomStart + atomSize;
                        checkMaxSize(moovOffset, maxAnalyzeSize);
                        // The buffer is sized to the whole atom and seeded with the header bytes
                        // already read, because the box parser reads moov from its start.
                        moovBuffer = new AtomBuffer(atomSize);
                        System.arraycopy(headerBuffer.data, 0, moovBuffer.data, 0, 8);
                        moovBuffer.position = 8;
                    } else if (atomType == 0x6D646174) { // 'mdat'
                        // Reaching mdat means moov comes after the media data, so this analyzer
                        // stops with code -6.
                        throw new Mp4AnalyzeException(-6, "MOOV at the end of file");
                    }
                    int position = atomStart + atomSize;
                    // The size cap is checked against the atom's end before any of its body is
                    // read.
                    checkMaxSize(position, maxAnalyzeSize);
                    atomEnd = position;
                    state = atomType == 0x6D6F6F76 ? 2 : 1;
                }
            } else {
                resultOffset = -1;
                final int position = window.position;
                // Consumption is clamped to the current atom, so any following header stays in the
                // window.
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
                        int atomOffset = window.position - moovBuffer.base;
                        BoxParser parser = new BoxParser();
                        parser.depth = 0;
                        AtomBuffer scratchBuffer = new AtomBuffer();
                        scratchBuffer.data = TimeScaleUtils.EMPTY_BYTE_ARRAY;
                        parser.scratchBuffer = scratchBuffer;
                        MovieHeaderBox movieHeaderBox;
                        TrackSamples[] trackSamples;
                        try {
                            ParsedBox parsedBox = parser.parseBoxes(atomOffset, moovBuffer);
                            ArrayList children = parsedBox.children;
                            ParsedBox found = null;
                            // Only the direct children of moov are searched for mvhd. If none
                            // matches, the cast gives null and the next line throws, which is
                            // reported as code -5.
                            if (children != null) {
                                int size = children.size();
                                for (int childIndex = 0; childIndex < size; childIndex++) {
                                    ParsedBox child = (ParsedBox) children.get(childIndex);
                                    if (child.type == 0x6D766864) { // 'mvhd'
                                        found = child;
                                        break;
                                    }
                                }
                            }
                            movieHeaderBox = (MovieHeaderBox) found;

                            durationMs = (int) TimeScaleUtils.scaleTime(movieHeaderBox.duration, 1000L, movieHeaderBox.timescale);
                            try {
                                // There is room for two tracks. A failure here is only logged and
                                // leaves trackSamples null, which makes the search loop below
                                // throw, reported as -5.
                                TrackSamples[] filled = new TrackSamples[2];
                                TrackSamples.fill(filled, parsedBox, new TrackSamples.Factory());
                                trackSamples = filled;
                            } catch (Exception e) {
                                e.printStackTrace();
                                trackSamples = null;
                            }
                        } catch (Exception e) {
                            throw new Mp4AnalyzeException(-5, "parse moov", e);
                        }
                        try {
                            long seekTime = seekSeconds * 1000;
                            long minOffset = 0;
                            for (int treackIndex = 0; treackIndex < trackSamples.length; treackIndex++) {
                                TrackSamples trackSample = trackSamples[treackIndex];
                                if (trackSample != null) {
                                    // Per track, the first sample whose time is at or past
                                    // seekTime is taken, and its end is offset plus size. Example:
                                    // video ends at 500000 + 20000 = 520000 and audio at 510000 +
                                    // 400 = 510400, so the max is 520000 and both samples are
                                    // fully covered.
                                    for (int sampleIndex = 0; sampleIndex < trackSamples[treackIndex].times.length; sampleIndex++) {
                                        if (trackSamples[treackIndex].times[sampleIndex] >= seekTime) {
                                            minOffset = Math.max(trackSamples[treackIndex].offsets[sampleIndex]
                                                    + trackSamples[treackIndex].sizes[sampleIndex], minOffset);
                                            break;
                                        }
                                    }
                                }
                            }
                            // If no track has a sample at or after the seek time, minOffset stays
                            // 0 and the parse fails.
                            if (minOffset > 0) {
                                resultOffset = foundOffset = (int) minOffset;
                                this.tracks = trackSamples;
                            } else {
                                throw new Exception("track parse failed");
                            }
                        } catch (Exception e) {
                            throw new Mp4AnalyzeException(-5, "parse moov", e);
                        }
                    } else {
                        // The end of a skipped atom was reached, so the next bytes are read as a
                        // new header.
                        headerBuffer.position = 0;
                        state = 0;
                    }
                }
            }
        } while (resultOffset == -1);
        return resultOffset;
    }

    @Override
    public final void configure(int seekSeconds, long maxAnalyzeSize) {
        super.configure(seekSeconds, maxAnalyzeSize);
        this.ftypFound = false;
        this.state = 0;
        this.atomEnd = 0;
        this.headerBuffer.position = 0;
    }
}
