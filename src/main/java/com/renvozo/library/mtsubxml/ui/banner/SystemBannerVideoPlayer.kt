/*
 * Plays a banner video from dataSource into a TextureView with MediaPlayer, acting as the view's
 * surface listener. All MediaPlayer work runs on a single-thread executor, and callbacks to the
 * BannerVideoHolder are delivered on the main thread. Prepare and release both advance a
 * generation counter, and isCurrent drops tasks and listeners from older generations. dataSource
 * must be set before the surface becomes available. Release is final, because it shuts the
 * executor down.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import kotlin.math.max

class SystemBannerVideoPlayer(
    val textureView: TextureView,
    @JvmField val callback: BannerVideoHolder
) : TextureView.SurfaceTextureListener {

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One thread runs tasks in submission order, so the releasePlayer queued by release runs after
     * any prepare queued before it.
     */
    val playerExecutor: ExecutorService = Executors.newSingleThreadExecutor(PlayerThreadFactory())
    val mediaPlayerFactory = MediaPlayerFactory()

    /**
     * Once true it stays true; prepareSurface and isCurrent then refuse all work.
     */
    @Volatile
    var released = false

    // 每次准备或释放时递增，用于丢弃过期的任务
    @Volatile
    var generation = 0

    var mediaPlayer: MediaPlayer? = null
    var surface: Surface? = null
    var dataSource: String? = null

    @Volatile
    @JvmField
    var preparing = false
    @Volatile
    @JvmField
    var prepared = false
    @Volatile
    var playRequested = false
    @Volatile
    var renderRequested = false

    /**
     * Zero until a size is known, which makes updateTransform do nothing.
     */
    @JvmField
    var videoWidth = 0
    @JvmField
    var videoHeight = 0

    fun prepareSurface(surfaceTexture: SurfaceTexture) {
        if (released || preparing) return
        val currentSource = dataSource ?: return

        // Example: generation 3 becomes 4 and this request carries token 4. A later release raises
        // it to 5, so the queued PrepareTask for 4 releases its surface and stops.
        generation++
        val requestGeneration = generation
        val newSurface = Surface(surfaceTexture)

        preparing = true
        prepared = false
        renderRequested = false

        // Delivered on the main thread and skipped if release ran before it.
        val preparingAction = { if (!released) callback.onVideoPreparing() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            preparingAction.invoke()
        } else {
            mainHandler.post { preparingAction.invoke() }
        }

        try {
            playerExecutor.execute(
                PrepareTask(
                    player = this,
                    token = requestGeneration,
                    surface = newSurface,
                    url = currentSource
                )
            )
        } catch (throwable: Throwable) {
            // execute throws once the executor is shut down, and the surface was never handed to a
            // task, so it is released here.
            newSurface.release()
            val failure = ConditionalCallbackAction(this, requestGeneration, DispatchAction(0, this, throwable))
            if (Looper.myLooper() == Looper.getMainLooper()) {
                failure.invoke()
            } else {
                mainHandler.post { failure.invoke() }
            }
        }
    }

    fun isCurrent(token: Int): Boolean {
        return !released && generation == token
    }

    /**
     * The token is checked here and again by GuardedRunnable when it runs, since a release or a
     * new prepare may arrive while the action waits in the queue.
     */
    fun executeIfCurrent(token: Int, action: () -> Unit) {
        if (isCurrent(token)) {
            try {
                playerExecutor.execute(GuardedRunnable(this, token, action))
            } catch (e: RejectedExecutionException) {
                val failure = ConditionalCallbackAction(this, token, DispatchAction(0, this, e))
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    failure.invoke()
                } else {
                    mainHandler.post { failure.invoke() }
                }
            }
        }
    }

    fun startPlayback() {
        playRequested = true
        // playRequested is remembered even when not yet prepared, in which case nothing is queued.
        if (!prepared) return
        // Takes the generation as it is now, so a later prepare or release cancels this start.
        executeIfCurrent(generation) { mediaPlayer?.start() }
    }

    fun updateTransform() {
        val viewWidth = textureView.width
        val viewHeight = textureView.height
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return

        // Center-crop: the larger ratio makes the video cover the view, and the matrix is relative
        // to the view because TextureView first stretches the frame to it. Example: a 1080×600
        // view and a 1920×1080 video give scale 0.5625 and a 1080×607.5 frame. So x stays 1 and y
        // becomes 1.0125 around the center, cropping the top and bottom.
        val scale = max(
            viewWidth.toFloat() / videoWidth.toFloat(),
            viewHeight.toFloat() / videoHeight.toFloat()
        )
        val finalWidth = videoWidth * scale
        val finalHeight = videoHeight * scale

        val matrix = Matrix().apply {
            setScale(
                finalWidth / viewWidth,
                finalHeight / viewHeight,
                viewWidth / 2f,
                viewHeight / 2f
            )
        }
        textureView.setTransform(matrix)
    }

    /**
     * Pauses the player on its thread; a stale or released player does nothing.
     */
    fun pausePlayback() {
        executeIfCurrent(generation) { mediaPlayer?.takeIf { it.isPlaying }?.pause() }
    }

    /**
     * Back to the first frame, so the next start plays the video from the beginning.
     */
    fun rewind() {
        executeIfCurrent(generation) { mediaPlayer?.seekTo(0) }
    }

    /**
     * Advancing generation makes every queued task and listener stale. releasePlayer is queued,
     * then shutdown lets queued tasks finish but rejects new ones. A rejected execute is ignored.
     */
    fun release() {
        if (released) return
        released = true
        generation++

        dataSource = null
        preparing = false
        prepared = false
        playRequested = false
        renderRequested = false
        videoWidth = 0
        videoHeight = 0

        if (textureView.surfaceTextureListener === this) {
            textureView.surfaceTextureListener = null
        }

        try {
            playerExecutor.execute {
                releasePlayer()
            }
        } catch (e: RejectedExecutionException) {
        } finally {
            playerExecutor.shutdown()
        }
    }

    /**
     * Listeners are cleared before release so the old player reports nothing further. Errors from
     * either release are swallowed, and both fields end up null.
     */
    fun releasePlayer() {
        mediaPlayer?.let { player ->
            runCatching {
                player.setOnPreparedListener(null)
                player.setOnCompletionListener(null)
                player.setOnErrorListener(null)
                player.setOnInfoListener(null)
                player.setOnVideoSizeChangedListener(null)
                player.release()
            }
        }
        mediaPlayer = null

        runCatching { surface?.release() }
        surface = null
    }

    override fun onSurfaceTextureAvailable(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        prepareSurface(surfaceTexture)
        updateTransform()
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        release()
        return true
    }

    override fun onSurfaceTextureSizeChanged(
        surfaceTexture: SurfaceTexture,
        width: Int,
        height: Int
    ) {
        updateTransform()
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        // The render-start callback fires once per prepare. Only prepareSurface and release reset
        // renderRequested, and the first frame after prepared and playRequested are both true sets
        // it.
        if (!prepared || !playRequested || renderRequested || released) return
        renderRequested = true
        val renderStartAction = { if (!released) callback.onVideoRenderStart() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            renderStartAction.invoke()
        } else {
            mainHandler.post { renderStartAction.invoke() }
        }
    }

    fun attachListeners(player: MediaPlayer, token: Int) {
        player.setOnPreparedListener(PreparedListener(this, token))
        player.setOnCompletionListener(PlayerCompletionListener(this, token))
        player.setOnErrorListener(PlayerErrorListener(this, token))
        player.setOnInfoListener(PlayerInfoListener(this, token))
        player.setOnVideoSizeChangedListener(PlayerVideoSizeListener(this, token))
    }

    class MediaPlayerPlaybackException(
        what: Int,
        extra: Int
    ) : RuntimeException("MediaPlayer playback error: what=$what, extra=$extra")
}
