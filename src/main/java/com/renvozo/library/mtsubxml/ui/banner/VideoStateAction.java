/*
 * Kotlin no-argument callback with two unrelated behaviors chosen by kind. Kind 0 handles a banner
 * video that has started playing: it records the first start time, hides the cover, refreshes the
 * holder, and pauses again if the holder no longer wants playback. Any other kind resets a
 * SolraTro view model: it updates the canvas with an empty list when the display is Ready, marks
 * the model not busy and emits a reset event. The owner's type must match kind, or the cast fails.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.os.SystemClock;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.picchi.business.solratro.usecase.SolraTroUseCase;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import app.agent.display.AgentDisplayState;
import app.agent.display.SolraTroEvents;
import app.agent.display.CanvasUiState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import util.ViewUtils;

public final class VideoStateAction implements Function0 {
    public final int kind;
    public final Object owner;

    public VideoStateAction(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                LanveBexBannerVideoHolder holder = ((SystemBannerVideoPlayer) this.owner).callback;
                SSLog.d("LanveBexBannerVideoHolder", "onVideoStarted");
                // Only the first start sets startTime, so a restart after a pause keeps the
                // original time.
                if (holder.startTime <= 0L) {
                    holder.startTime = SystemClock.elapsedRealtime();
                }
                holder.videoStarted = true;
                ViewUtils.hide(holder.coverView);
                holder.refreshState();
                // Playback started although the holder no longer wants it.
                if (!holder.shouldPlay.get()) {
                    SystemBannerVideoPlayer player = holder.player;
                    if (player != null) {
                        player.pause();
                    }
                }
                return Unit.INSTANCE;
            default:
                SolraTroViewModel solraTroViewModel = (SolraTroViewModel) this.owner;
                Object value = solraTroViewModel.displayState.getValue();
                AgentDisplayState.Ready ready = null;
                if (value instanceof AgentDisplayState.Ready) {
                    ready = (AgentDisplayState.Ready) value;
                }
                // In any state other than Ready the canvas update is skipped, but the busy flag
                // and the reset event below are still set and sent.
                if (ready != null) {
                    CanvasUiState canvasUiState = ready.canvasUIState;
                    List emptyList = CollectionsKt.emptyList();
                    SolraTroUseCase.updateCanvas(canvasUiState, emptyList);
                }
                solraTroViewModel.busyState.setValue(Boolean.FALSE);
                solraTroViewModel.eventBus.emit(SolraTroEvents.Reset.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
