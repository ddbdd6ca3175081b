package app.render;

import media.extract.ExtractorHolder;
import media.extract.ImageCallback;
import media.transcode.TrackConfig;

/**
 * The audio track of a SimpleTranscoder run: its samples go to the output unchanged.
 */
public final class AudioTrackTranscoder extends RenderTask {
    public int outputTrackIndex = -1;

    public AudioTrackTranscoder(ExtractorHolder source, int trackIndex, int outputSlot, ImageCallback muxer, TrackConfig config) {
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
    }

    @Override
    public int getProgress() {
        return copyNextSample();
    }
}
