package app.render;

import media.extract.ExtractorHolder;
import media.extract.ImageCallback;
import media.extract.ImageCallbackImpl;
import media.transcode.TrackConfig;

/**
 * The source, output size, callback and renderer are fixed at construction. The prepared, running,
 * completed and released flags all start false, and nothing in this class changes them.
 */
public abstract class RenderTask {
    public final int height;
    public final ImageCallback callback;
    public final TrackConfig renderer;
    public final ExtractorHolder source;

    public boolean prepared = false;
    public boolean running = false;
    public boolean completed = false;
    public boolean released = false;
    public final int width;

    public RenderTask(ExtractorHolder source, int width, int height, ImageCallbackImpl callback, TrackConfig renderer) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.renderer = renderer;
    }

    public abstract void onStart();
    public abstract void onStop();
    public abstract int getProgress();
}
