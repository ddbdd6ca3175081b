package media.extract;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.SparseIntArray;

import java.nio.ByteBuffer;

/**
 * The muxer of one transcode (SimpleTranscoder.muxerWrapper): the track transcoders add their
 * output tracks, the muxer starts once all expected tracks are added, samples are written to the
 * output track of their source track, and finish stops the muxer once, so the file is complete
 * before SimpleTranscoder releases it.
 */
public final class ImageCallback {
    public MediaMuxer muxer;
    private int expectedTracks;
    private int addedTracks;
    private boolean started;
    private boolean stopped;
    private final SparseIntArray outputTracks = new SparseIntArray();

    public void setup(MediaMuxer muxer, int trackCount) {
        this.muxer = muxer;
        this.expectedTracks = trackCount;
    }

    /** Adds the output track of the source track; returns its muxer index. */
    public synchronized int addTrack(int sourceTrack, MediaFormat format) {
        int outputTrack = muxer.addTrack(format);
        outputTracks.put(sourceTrack, outputTrack);
        addedTracks++;
        if (addedTracks == expectedTracks) {
            muxer.start();
            started = true;
        }
        return outputTrack;
    }

    public synchronized boolean isStarted() {
        return started && !stopped;
    }

    /** The muxer index of the source track's output, or -1 when it has none. */
    public synchronized int outputTrackOf(int sourceTrack) {
        return outputTracks.get(sourceTrack, -1);
    }

    public synchronized void writeSample(int outputTrack, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (isStarted()) {
            muxer.writeSampleData(outputTrack, buffer, info);
        }
    }

    /** Stops the muxer once; later calls do nothing. */
    public synchronized void finish() {
        if (started && !stopped) {
            stopped = true;
            muxer.stop();
        }
    }
}
