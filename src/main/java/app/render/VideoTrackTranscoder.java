package app.render;

import android.media.MediaCodec;
import android.view.Surface;

import media.extract.ExtractorHolder;
import media.extract.ImageCallback;
import media.transcode.TrackConfig;

/**
 * The video track of a SimpleTranscoder run. Stand-in for the device's GL re-encoder (its
 * renderer applies the config's scale, crop rect and HDR samples; that engine is not here): the
 * track's samples go to the output unchanged, and the codec, surface and renderer fields of the
 * re-encoding path stay null.
 */
public final class VideoTrackTranscoder extends RenderTask {
    public MediaCodec decoder;
    public MediaCodec encoder;
    public Surface inputSurface;
    public Surface outputSurface;
    public int outputTrackIndex = -1;
    public boolean encoderDone;
    public Object renderer;

    public VideoTrackTranscoder(ExtractorHolder source, int trackIndex, int outputSlot, ImageCallback muxer, TrackConfig config) {
        super(source, trackIndex, outputSlot, muxer, config);
    }

    @Override
    public void onStart() {
        outputTrackIndex = addOutputTrack();
        running = true;
    }

    @Override
    public void onStop() {
        running = false;
        released = true;
        encoderDone = true;
    }

    @Override
    public int getProgress() {
        return copyNextSample();
    }
}
