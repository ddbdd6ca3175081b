package app.render;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import media.extract.ExtractorHolder;
import media.extract.ImageCallback;
import media.transcode.TrackConfig;

/**
 * One track of a SimpleTranscoder run. The source, the source track index, the output slot, the
 * muxer (callback) and the track's config (renderer) are fixed at construction (SimpleTranscoder
 * passes them in that order). The prepared, running, completed and released flags all start false.
 */
public abstract class RenderTask {
    /** The output slot of this track (0 to n-1 over the transcoded tracks). */
    public final int height;
    public final ImageCallback callback;
    public final TrackConfig renderer;
    public final ExtractorHolder source;

    public boolean prepared = false;
    public boolean running = false;
    public boolean completed = false;
    public boolean released = false;
    /** The extractor track index of this track. */
    public final int width;

    private ByteBuffer sampleBuffer;
    private final MediaCodec.BufferInfo sampleInfo = new MediaCodec.BufferInfo();

    public RenderTask(ExtractorHolder source, int width, int height, ImageCallback callback, TrackConfig renderer) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.renderer = renderer;
    }

    /**
     * Selects this track on the shared extractor and adds its output track to the muxer; returns
     * the muxer track index.
     */
    protected final int addOutputTrack() {
        MediaExtractor extractor = source.extractor;
        extractor.selectTrack(width);
        MediaFormat format = extractor.getTrackFormat(width);
        int size = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 0;
        sampleBuffer = ByteBuffer.allocate(Math.max(size, 1 << 21));
        prepared = true;
        return callback.addTrack(width, format);
    }

    /**
     * One step of the copy: the extractor's next sample (of whichever selected track comes next)
     * goes unchanged to that track's output. Returns 4 once the extractor is at its end (the muxer
     * is then finished), else 1.
     */
    protected final int copyNextSample() {
        if (completed) {
            return 4;
        }
        if (!callback.isStarted()) {
            return 1;
        }
        MediaExtractor extractor = source.extractor;
        int track = extractor.getSampleTrackIndex();
        if (track < 0) {
            completed = true;
            callback.finish();
            return 4;
        }
        int outputTrack = callback.outputTrackOf(track);
        if (outputTrack >= 0) {
            sampleBuffer.clear();
            int size = extractor.readSampleData(sampleBuffer, 0);
            if (size >= 0) {
                int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                sampleInfo.set(0, size, extractor.getSampleTime(), flags);
                callback.writeSample(outputTrack, sampleBuffer, sampleInfo);
            }
        }
        extractor.advance();
        return 1;
    }

    public abstract void onStart();
    public abstract void onStop();
    public abstract int getProgress();
}
