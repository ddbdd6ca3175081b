/*
 * A no-argument callback: kind 0 forwards a State to TextFieldImplKt.f, and any other kind handles
 * the end of playback for a SystemBannerVideoPlayer. On completion it reads the player's callback
 * holder. While auto-loop is on and the holder is active, it either schedules the move to the next
 * video or restarts the single video.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.State;

import coil3.a_2;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.ui.banner.BannerVideoHolder;
import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BannerVideoCompleteAction implements Function0 {
    public final int kind;
    public final Object receiver;

    public BannerVideoCompleteAction(Object obj, int kind) {
        this.kind = kind;
        this.receiver = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TextFieldImplKt.f((State) this.receiver);
            default:
            {
                BannerVideoHolder bannerVideoHolder = ((SystemBannerVideoPlayer) this.receiver).callback;
                // Throws NullPointerException here if the player has no callback holder.
                bannerVideoHolder.getClass();
                SSLog.d("LanveBexBannerVideoHolder", "onComplete");
                if (bannerVideoHolder.autoLoopEnabled && bannerVideoHolder.active.get()) {
                    // With several videos, the holder's loop scheduling takes over. With one
                    // video, the holder's player is first given the a_2 task through postIfCurrent
                    // with its current generation, then playback starts again.
                    if (bannerVideoHolder.videoSource.hasMultipleVideos()) {
                        bannerVideoHolder.scheduleLoopComplete("onComplete");
                    } else {
                        SystemBannerVideoPlayer systemBannerVideoPlayer = bannerVideoHolder.videoPlayer;
                        // Skipped when the holder has no player or it is not prepared; playback is
                        // restarted either way.
                        if (systemBannerVideoPlayer != null && systemBannerVideoPlayer.prepared) {
                            systemBannerVideoPlayer.postIfCurrent(systemBannerVideoPlayer.generation, new a_2(systemBannerVideoPlayer, 2));
                        }
                        bannerVideoHolder.startVideoPlayback("loopSingleVideo");
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
