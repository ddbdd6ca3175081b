/*
 * Extends the image banner holder so a banner with a video URI plays on a TextureView through
 * SystemBannerVideoPlayer. It falls back to the static cover when the URI is empty or playback
 * fails to start. bindFromTag creates one player per distinct URI, and the player reports
 * preparing, first frame and completion through the onVideo methods. The loop shares the
 * taskRunning flag: startTask plays, completion waits out the minimum display time, and
 * completeLoop clears the flag and calls notifyHolderBound. Delayed work goes through mainHandler
 * on the main looper.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.talnenix.core.log.SSLog
import com.renvozo.library.mtsubxml.R
import app.pricing.showView
import com.renvozo.library.mtsubxml.api.LanveBexBanner

/**
 * Minimum time a video banner stays shown before the loop may advance, counted from its first
 * rendered frame.
 */
private const val BANNER_MIN_DISPLAY_MS = 5_000L

class BannerVideoHolder(
    callback: BannerAdapter,
    itemView: View,
    itemWidth: Int,
    itemHeight: Int,
    recyclerView: RecyclerView?,
    itemMargin: Int
) : LanveBexBannerViewHolder(callback, itemView, itemWidth, itemHeight, recyclerView, itemMargin) {

    /**
     * Null until bindFromTag finds a non-empty URI, and null again after releasePlayer.
     */
    var videoPlayer: SystemBannerVideoPlayer? = null

    // 为 true 时当前绑定的数据回退为静态封面，不再播放视频。
    var fallbackToStatic: Boolean = false

    val videoTextureView: TextureView =
        itemView.findViewById<View>(R.id.talnenix_vip__ttv_banner_video_show) as TextureView
    /**
     * Compared in bindFromTag so a live player for the same URI is kept instead of recreated.
     */
    var currentVideoUri: String? = null
    /**
     * Set once the video has played through since the last bind or stop, so a later startTask
     * schedules the loop end right away.
     */
    var loopExecuted: Boolean = false
    var hasVideoUri: Boolean = false
    /**
     * Elapsed realtime of the first rendered frame, or 0 before that. A value of 0 makes
     * scheduleLoopComplete apply no delay.
     */
    var displayStartAt: Long = 0L
    /**
     * True only while loopCompleteRunnable is posted; it decides whether the cancel is logged.
     */
    var loopCompleteScheduled: Boolean = false
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    val loopCompleteRunnable = DisplayCompleteNotifier(this)

    override fun bindFromTag() {
        SSLog.d(
            "LanveBexBannerVideoHolder",
            "bindViewHolderToWindow,bindTagData(${itemView?.getTag(R.id.talnenix_vip__item_data_tag) as? LanveBexBanner})"
        )
        val dataInfo = itemView?.getTag(R.id.talnenix_vip__item_data_tag) as? LanveBexBanner ?: return
        // Per-binding state is reset first, so a rebound holder never carries a pending loop end
        // or a fallback over from its previous banner.
        fallbackToStatic = false
        loopExecuted = false
        displayStartAt = 0L
        cancelLoopComplete()
        bindCover(dataInfo.coverUri, dataInfo.front_picture_url)
        // A URI made only of whitespace counts as empty.
        val newVideoUri = dataInfo.videoUri?.trim()?.takeIf(String::isNotEmpty)
        hasVideoUri = !newVideoUri.isNullOrEmpty()
        if (newVideoUri.isNullOrEmpty()) {
            SSLog.d("LanveBexBannerVideoHolder", "skip video init, empty videoUri, bannerId=${dataInfo.bannerId}")
            fallbackToStatic = true
            releasePlayer("emptyVideoUri")
            return
        }
        if (currentVideoUri == newVideoUri && videoPlayer?.released == false) {
            return
        }
        releasePlayer("rebindVideoUri")

        currentVideoUri = newVideoUri
        val player = SystemBannerVideoPlayer(videoTextureView, this)
        videoPlayer = player
        player.released = false
        player.dataSource = newVideoUri
        // The player is the surface listener, so it prepares when the surface appears. A surface
        // that already exists is handed over at once, because that callback will not fire for it.
        player.textureView.surfaceTextureListener = player
        if (player.textureView.isAvailable) {
            player.textureView.surfaceTexture?.let(player::prepareSurface)
        }
    }

    /**
     * While the player is still preparing, the loading state is kept, so the cover stays until the
     * first frame.
     */
    override fun closeLoading() {
        if (videoPlayer?.preparing == true) {
            return
        }
        super.closeLoading()
    }

    override fun startTask() {
        SSLog.d("LanveBexBannerVideoHolder", "startTask")
        if (fallbackToStatic) {
            super.startTask()
            return
        }
        cancelLoopComplete()
        taskRunning.set(true)
        val player = videoPlayer
        // While the player is preparing, the call is skipped; otherwise startVideoPlayback sets
        // playRequested and starts only a prepared player.
        if (player?.preparing != true) {
            startVideoPlayback("startTask")
        }
        if (callback.hasMultipleItems() && loopExecuted) {
            scheduleLoopComplete("startTask")
        }
    }

    /**
     * Keeps the playback position: even with stop set it only pauses and does not rewind, unlike
     * stopTask.
     */
    override fun pauseTask(stop: Boolean) {
        SSLog.d("LanveBexBannerVideoHolder", "pauseTask")
        taskRunning.set(false)
        cancelLoopComplete()
        if (stop) {
            videoPlayer?.pausePlayback()
        }
    }

    /**
     * Full reset: the video goes back to the start and must play through again before the loop can
     * advance.
     */
    override fun stopTask() {
        SSLog.d("LanveBexBannerVideoHolder", "stopTask")
        taskRunning.set(false)
        loopExecuted = false
        displayStartAt = 0L
        cancelLoopComplete()
        videoPlayer?.pausePlayback()
        val player = videoPlayer
        if (player?.prepared == true) {
            player.rewind()
        }
    }

    override fun unbindFromWindow() {
        super.unbindFromWindow()
        SSLog.d("LanveBexBannerVideoHolder", "unbindViewHolderFromWindow")
        taskRunning.set(false)
        loopExecuted = false
        hasVideoUri = false
        displayStartAt = 0L
        cancelLoopComplete()
        releasePlayer("unbindViewHolderFromWindow")
    }

    fun cancelLoopComplete() {
        if (loopCompleteScheduled) {
            SSLog.d("LanveBexBannerVideoHolder", "cancel delayed banner loop complete")
        }
        loopCompleteScheduled = false
        // Removing a runnable that is not posted does nothing, so callers invoke this without
        // checking.
        mainHandler.removeCallbacks(loopCompleteRunnable)
    }

    /**
     * The player started preparing: the cover stays shown (as loading) until the first frame.
     */
    fun onVideoPreparing() {
        showView(coverShowView)
    }

    /**
     * First frame rendered: the cover gives way to the video and the minimum display time starts.
     */
    fun onVideoRenderStart() {
        coverShowView.visibility = View.INVISIBLE
        displayStartAt = SystemClock.elapsedRealtime()
    }

    /**
     * One play-through ended: looping banners move on once the minimum display time is over; a
     * single banner plays its video again.
     */
    fun onVideoCompletion() {
        loopExecuted = true
        if (callback.hasMultipleItems() && taskRunning.get()) {
            scheduleLoopComplete("onCompletion")
        } else {
            startVideoPlayback("onCompletion")
        }
    }

    fun onVideoStartFailed(source: String, error: Throwable) {
        SSLog.e("LanveBexBannerVideoHolder", error, "start video failed in %s, fallback to static banner", source)
        fallbackToStatic = true
        loopExecuted = false
        displayStartAt = 0L
        // getAndSet records whether the loop was running before clearing it, because the restart
        // below depends on that earlier value.
        val wasRunning = taskRunning.getAndSet(false)
        cancelLoopComplete()
        closeLoading()
        releasePlayer(source)
        // The base loop restarts only when banners loop and this holder's loop was running.
        if (callback.hasMultipleItems() && wasRunning) {
            super.startTask()
        }
    }

    /**
     * videoPlayer and currentVideoUri are cleared even when release throws, so the next bind
     * creates a fresh player.
     */
    fun releasePlayer(source: String) {
        val player = videoPlayer
        if (player == null) {
            currentVideoUri = null
            return
        }
        try {
            player.release()
        } catch (error: Throwable) {
            SSLog.e("LanveBexBannerVideoHolder", error, "release video failed in %s", source)
        } finally {
            videoPlayer = null
            currentVideoUri = null
        }
    }

    /**
     * Example: first frame at 10,000 ms and completion at 12,000 ms give 5,000 - 2,000 = 3,000 ms
     * of delay, during which the video is rewound and replayed. Completion at 16,000 ms, or no
     * recorded frame, completes the loop at once.
     */
    fun scheduleLoopComplete(source: String) {
        val runnable = loopCompleteRunnable
        val handler = mainHandler
        if (!callback.hasMultipleItems() || !taskRunning.get()) {
            return
        }
        val startAt = displayStartAt
        val now = SystemClock.elapsedRealtime()
        val remainingDelay = if (startAt <= 0L) {
            0L
        } else {
            (BANNER_MIN_DISPLAY_MS - (now - startAt).coerceAtLeast(0L)).coerceAtLeast(0L)
        }
        if (remainingDelay <= 0L) {
            completeLoop(source)
            return
        }
        SSLog.d("LanveBexBannerVideoHolder", "delay banner loop complete from $source, delayMs($remainingDelay)")
        loopCompleteScheduled = true
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, remainingDelay)
        val player = videoPlayer
        if (player?.prepared == true) {
            player.rewind()
        }
        startVideoPlayback("restartBeforeMinDisplay")
    }

    fun completeLoop(source: String) {
        mainHandler.removeCallbacks(loopCompleteRunnable)
        loopCompleteScheduled = false
        val adapter = callback
        // getAndSet(false) lets the advance happen at most once per running loop; a second call,
        // from the timer or from completion, returns early.
        if (!callback.hasMultipleItems() || !taskRunning.getAndSet(false)) {
            return
        }
        SSLog.d("LanveBexBannerVideoHolder", "complete banner loop from $source")
        adapter.notifyHolderBound(this)
    }

    /**
     * Any error thrown while starting, native link errors included, switches the banner to its
     * static fallback instead of propagating.
     */
    fun startVideoPlayback(source: String) {
        try {
            videoPlayer?.let { player ->
                player.playRequested = true
                if (player.prepared) {
                    player.startPlayback()
                }
            }
        } catch (error: UnsatisfiedLinkError) {
            onVideoStartFailed(source, error)
        } catch (error: Throwable) {
            onVideoStartFailed(source, error)
        }
    }
}
