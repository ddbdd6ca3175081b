/*
 * Runs a media transcode as a message-driven state machine: message 0 builds a muxer and one track
 * transcoder per selected audio or video track, message 1 polls until every transcoder reports
 * progress 4, and message 2 tears everything down. The extractor, muxer, transcoder list and
 * handler are shared fields that the start and end steps fill and clear in turn. The success flag
 * is copied into the result holder's array before its latch is counted down, so a waiting thread
 * can read the outcome. Any exception while handling a message leads to the same teardown with
 * success false.
 */
package media.transcode;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.render.AudioTrackTranscoder;
import app.render.RenderTask;
import app.render.VideoTrackTranscoder;
import media.extract.ExtractorHolder;
import media.extract.ImageCallback;
import media.util.MediaFormatUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public final class SimpleTranscoder implements Handler.Callback {
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Indexed by extractor track index, so it needs an entry for every track; startInternal reads
     * configs.get(i) for each track with a non-null format.
     */
    public ArrayList trackConfigs;
    public String outputPath;
    public ExtractorHolder mediaSource;
    public ImageCallback muxerWrapper;
    /**
     * Message 1 iterates this list, so polling may only start after startInternal has built it;
     * endInternal sets it back to null.
     */
    public ArrayList trackTranscoders;
    /**
     * Set true only when a poll finds all transcoders finished; cleared when the source has no
     * tracks, when the muxer release fails, or on any exception in handleMessage.
     */
    public boolean success;
    /**
     * endInternal reports through it once and then drops it, so a second endInternal call does not
     * count the latch down again.
     */
    public TranscodeResultHolder resultHolder;

    /**
     * Releases in a fixed order: transcoders, extractor, muxer, then pending messages and the
     * handler thread, and finally reports the result; each field is null-checked and then nulled,
     * so a repeated call skips what is already released.
     */
    public final void endInternal() {
        if (trackTranscoders != null) {
            for (Object trackTranscoderObj : trackTranscoders) {
                RenderTask trackTranscoder = (RenderTask) trackTranscoderObj;
                // Stop errors are caught per transcoder so one failing stop does not keep the rest
                // from stopping.
                try {
                    trackTranscoder.onStop();
                } catch (Exception e) {
                    android.util.Log.e("SimpleTranscoder", "trackTranscoder stop error: " + e.getMessage());
                }
            }
            trackTranscoders = null;
        }
        if (mediaSource != null) {
            try {
                mediaSource.extractor.release();
            } catch (Exception e) {
                android.util.Log.e("SimpleTranscoder", "mediaSource release error: " + e.getMessage());
            }
            mediaSource = null;
        }
        if (muxerWrapper != null) {
            try {
                muxerWrapper.muxer.release();
            } catch (Throwable t) {
                try {
                    throw t;
                } catch (Exception e2) {
                    android.util.Log.e("SimpleTranscoder", "muxer release error: " + e2.getMessage());
                    // A muxer release failure marks the whole transcode as failed even when every
                    // track finished.
                    success = false;
                    e2.getMessage();
                }
            }
            muxerWrapper = null;
        }
        if (handler != null) {
            // Clearing queued messages keeps a pending poll from running after the transcoder list
            // has been nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
        android.util.Log.d("SimpleTranscoder", "endInternal result: " + success);
        if (resultHolder != null) {
            CountDownLatch latch = resultHolder.latch;
            boolean[] results = resultHolder.results;
            // Both branches count the latch down and differ only in the stored value, so a waiter
            // is woken either way.
            if (success) {
                results[0] = true;
                latch.countDown();
            } else {
                results[0] = false;
                latch.countDown();
            }
            resultHolder = null;
        }
    }

    /**
     * Needs mediaSource, trackConfigs and outputPath set beforehand; on success it starts every
     * transcoder and queues the first progress poll.
     */
    public final void startInternal() {
        ArrayList configs = trackConfigs;
        android.util.Log.d("SimpleTranscoder", "startInternal: ");
        ExtractorHolder source = mediaSource;
        int trackCount = source.extractor.getTrackCount();
        // With no tracks the job ends through message 2 instead of a direct call, so teardown
        // still runs from the handler.
        if (trackCount == 0) {
            success = false;
            android.util.Log.e("SimpleTranscoder", "mediaSource error");
            android.util.Log.d("SimpleTranscoder", "stop: ");
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
            return;
        }
        // The muxer is told how many tracks to expect; for example, selected flags true, false,
        // true give 2.
        int selectedCount = 0;
        for (Object configObj : configs) {
            if (((TrackConfig) configObj).selected) {
                selectedCount++;
            }
        }
        ImageCallback muxer = new ImageCallback();
        try {
            // Output format 0 is MediaMuxer's MPEG-4 format; a setup failure is rethrown unchecked
            // and handleMessage turns it into a failed end.
            muxer.setup(new android.media.MediaMuxer(outputPath, 0), selectedCount);
        } catch (IllegalArgumentException | java.io.IOException e) {
            android.util.Log.e("SimpleTranscoder", "muxer setup error: " + e.getMessage());
            throw new RuntimeException(e);
        }
        muxerWrapper = muxer;
        trackTranscoders = new ArrayList();
        // Output track number, advanced only when a transcoder is added; with video, subtitle and
        // audio tracks all selected, video gets 0, audio gets 1 and the subtitle is skipped.
        int index = 0;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = source.extractor.getTrackFormat(i);
            if (format == null) {
                continue;
            }
            TrackConfig config = (TrackConfig) configs.get(i);
            if (config.selected) {
                // Tracks whose mime is neither audio nor video get no transcoder even when
                // selected.
                if (format.getString("mime") != null && format.getString("mime").startsWith("audio/")) {
                    trackTranscoders.add(new AudioTrackTranscoder(source, i, index, muxerWrapper, config));
                    index++;
                } else if (MediaFormatUtils.isVideo(format)) {
                    VideoTrackTranscoder videoTranscoder = new VideoTrackTranscoder(source, i, index, muxerWrapper, config);
                    // The video transcoder's codec, surface and renderer fields are cleared and
                    // its output track index set to -1 before it is started.
                    videoTranscoder.decoder = null;
                    videoTranscoder.encoder = null;
                    videoTranscoder.inputSurface = null;
                    videoTranscoder.outputSurface = null;
                    videoTranscoder.outputTrackIndex = -1;
                    videoTranscoder.encoderDone = false;
                    videoTranscoder.renderer = null;
                    trackTranscoders.add(videoTranscoder);
                    index++;
                }
            }
        }
        // Transcoders are started only after the whole list is built.
        for (Object transcoderObj : trackTranscoders) {
            ((RenderTask) transcoderObj).onStart();
        }
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    // Messages: 0 starts, 1 polls track progress, 2 finishes.
    @Override
    public final boolean handleMessage(Message request) {
        try {
            switch (request.what) {
                case 0:
                    startInternal();
                    break;
                case 1:
                    // Progress 4 counts as finished; a list with no transcoders passes at once and
                    // the job ends as a success, otherwise each unfinished poll queues the next
                    // one with no delay.
                    java.util.Iterator iterCheck = trackTranscoders.iterator();
                    boolean allDone = true;
                    while (iterCheck.hasNext()) {
                        RenderTask tt = (RenderTask) iterCheck.next();
                        allDone &= tt.getProgress() == 4;
                    }
                    if (allDone) {
                        success = true;
                        if (handler != null) {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                    break;
                case 2:
                    endInternal();
                    break;
            }
        } catch (Exception e) {
            android.util.Log.d("SimpleTranscoder", "transcoder error: " + e.getMessage());
            e.getMessage();
            success = false;
            endInternal();
        }
        // Returning true marks every message as handled here.
        return true;
    }
}
