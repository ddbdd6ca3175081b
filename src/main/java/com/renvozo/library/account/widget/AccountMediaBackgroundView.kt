/*
 * Shows a full-size background that is either a still image or a video drawn on a TextureView,
 * with an image view stacked on top as a cover. loadImage and loadVideo record the mode and
 * sources and put up the cover through Glide or a fallback resource. A MediaPlayer is built only
 * when video mode, a live surface texture and a resumed host all hold, so whichever of loadVideo,
 * onSurfaceTextureAvailable or onHostResume sees them last calls prepareVideo. The cover is hidden
 * at the first rendered frame and shown again, with the error listener invoked, when playback
 * fails. The host must forward its resume, pause and destroy calls.
 */
package com.renvozo.library.account.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

import java.io.File

class AccountMediaBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), TextureView.SurfaceTextureListener {

    enum class DisplayMode {
        NONE,
        IMAGE,
        VIDEO
    }

    /**
     * Added first, so it lies under the cover; it starts GONE so only video mode shows it.
     */
    private val textureView = TextureView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        surfaceTextureListener = this@AccountMediaBackgroundView
        visibility = GONE
        isOpaque = true
    }
    /**
     * FIT_XY stretches the cover to the view bounds, unlike the center crop that updateVideoScale
     * applies to video.
     */
    private val coverImageView = AppCompatImageView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        scaleType = ImageView.ScaleType.FIT_XY
    }

    private var mode = DisplayMode.NONE
    private var mediaPlayer: MediaPlayer? = null
    private var textureReady = false
    /**
     * Starts true, so a video loaded before any onHostResume call still plays once the surface is
     * ready.
     */
    private var hostResumed = true
    private var currentImageSource: String? = null
    private var currentVideoSource: String? = null
    private var currentCoverSource: String? = null
    /**
     * Kept so the error paths can show the cover again with the same fallback that the load used.
     */
    private var fallbackResId: Int = 0
    private var videoLoop: Boolean = true
    private var muteVideo: Boolean = true
    private var onVideoError: (() -> Unit)? = null
    private var onVideoRenderStart: (() -> Unit)? = null

    init {
        // Adding the texture before the cover makes the cover draw on top until the video renders.
        addView(textureView)
        addView(coverImageView)
    }

    fun setVideoErrorListener(listener: (() -> Unit)?) {
        onVideoError = listener
    }

    fun setVideoRenderStartListener(listener: (() -> Unit)?) {
        onVideoRenderStart = listener
    }

    fun loadImage(source: String?, fallbackResId: Int = 0) {
        mode = DisplayMode.IMAGE
        currentImageSource = source
        currentVideoSource = null
        currentCoverSource = null
        this.fallbackResId = fallbackResId
        // Releasing the player also clears its listeners, so a late prepared or error callback
        // from the old video cannot touch the image now shown.
        releasePlayer()
        textureView.visibility = GONE
        showCover(source, fallbackResId)
    }

    fun loadVideo(
        videoSource: String?,
        coverSource: String? = null,
        fallbackResId: Int = 0,
        loop: Boolean = true,
        mute: Boolean = true
    ) {
        // A null or blank video turns this into an image load of the cover, so mode ends as IMAGE,
        // not VIDEO.
        if (videoSource.isNullOrBlank()) {
            loadImage(coverSource, fallbackResId)
            return
        }
        mode = DisplayMode.VIDEO
        currentVideoSource = videoSource
        currentCoverSource = coverSource
        currentImageSource = null
        this.fallbackResId = fallbackResId
        videoLoop = loop
        muteVideo = mute
        textureView.visibility = VISIBLE
        showCover(coverSource, fallbackResId)
        // When either condition is missing, preparation waits for onSurfaceTextureAvailable or
        // onHostResume.
        if (textureReady && hostResumed) {
            prepareVideo()
        }
    }

    fun onHostResume() {
        hostResumed = true
        if (mode == DisplayMode.VIDEO) {
            val player = mediaPlayer
            // The player is null after the surface was destroyed or an error released it, so a
            // fresh one is prepared; otherwise the existing player is resumed.
            if (player == null && textureReady) {
                prepareVideo()
            } else {
                player?.start()
            }
        }
    }

    fun onHostPause() {
        hostResumed = false
        mediaPlayer?.pause()
    }

    fun onHostDestroy() {
        releasePlayer()
        runCatching {
            Glide.with(context.applicationContext).clear(coverImageView)
        }
        coverImageView.setImageDrawable(null)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        textureReady = true
        if (mode == DisplayMode.VIDEO && hostResumed) {
            prepareVideo()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        val player = mediaPlayer ?: return
        updateVideoScale(player.videoWidth, player.videoHeight)
    }

    /**
     * The player is released before returning true, and true lets TextureView free the
     * SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        textureReady = false
        releasePlayer()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    /**
     * A path ending in a slash goes to Glide as a File; everything else follows the same URI rules
     * as video.
     */
    private fun buildImageModel(source: String): Any {
        if (source.endsWith("/")) {
            return File(source)
        }
        return buildUri(source)
    }

    // Sources with a known scheme are parsed as-is; other strings are treated as local files when possible.
    private fun buildUri(source: String): Uri {
        if (source.startsWith("http://") ||
            source.startsWith("https://") ||
            source.startsWith("file://") ||
            source.startsWith("content://") ||
            source.startsWith("android.resource://")
        ) {
            return Uri.parse(source)
        }
        if (source.endsWith("/")) {
            return Uri.fromFile(File(source))
        }
        val file = File(source)
        // A bare path that is not on disk is parsed as a URI as it stands, so "images/bg.png" with
        // no such file becomes a relative URI.
        return if (file.exists()) Uri.fromFile(file) else Uri.parse(source)
    }

    private fun prepareVideo() {
        val source = currentVideoSource ?: return
        val surfaceTexture = textureView.surfaceTexture ?: return
        // Any earlier player is dropped first, so only one player ever draws to the surface.
        releasePlayer()

        runCatching {
            val player = MediaPlayer().apply {
                setDataSource(this@AccountMediaBackgroundView.context, buildUri(source))
                val surface = Surface(surfaceTexture)
                setSurface(surface)
                surface.release()
                isLooping = videoLoop
                if (muteVideo) {
                    setVolume(0f, 0f)
                }
                // Volume is zeroed again once prepared; if the host paused during preparation the
                // player waits, and onHostResume starts it.
                setOnPreparedListener {
                    if (muteVideo) {
                        it.setVolume(0f, 0f)
                    }
                    if (hostResumed) {
                        it.start()
                    }
                }
                setOnInfoListener { _, what, _ ->
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // First frame is on screen, so the cover is removed to reveal the video.
                        coverImageView.visibility = GONE
                        onVideoRenderStart?.invoke()
                    }
                    false
                }
                setOnVideoSizeChangedListener { _, width, height ->
                    updateVideoScale(width, height)
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                setOnErrorListener { _, _, _ ->
                    releasePlayer()
                    textureView.visibility = GONE
                    showCover(currentCoverSource, fallbackResId)
                    onVideoError?.invoke()
                    true
                }
            }
            mediaPlayer = player
            textureView.visibility = VISIBLE
            player.prepareAsync()
        }.onFailure {
            releasePlayer()
            textureView.visibility = GONE
            showCover(currentCoverSource, fallbackResId)
            onVideoError?.invoke()
        }
    }

    /**
     * Detaching and stopping are wrapped in runCatching, since stop can throw in some player
     * states; reset and release still run afterwards, and the call does nothing when there is no
     * player.
     */
    private fun releasePlayer() {
        mediaPlayer?.let { player ->
            runCatching {
                player.setSurface(null)
                player.setOnPreparedListener(null)
                player.setOnInfoListener(null)
                player.setOnVideoSizeChangedListener(null)
                player.setOnErrorListener(null)
                player.stop()
            }
        }
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    @SuppressLint("CheckResult")
    private fun showCover(source: String?, fallbackResId: Int) {
        // The cover is made visible on every call, video included; only the rendering-start event
        // hides it again.
        coverImageView.visibility = VISIBLE
        if (source.isNullOrBlank()) {
            if (fallbackResId != 0) {
                coverImageView.setImageResource(fallbackResId)
            } else {
                coverImageView.setImageDrawable(null)
            }
            return
        }
        // Glide.with(this) ties the request to this view, so it is dropped when the view is
        // detached.
        Glide.with(this)
            .load(buildImageModel(source))
            .apply {
                if (fallbackResId != 0) {
                    error(fallbackResId)
                }
            }
            .into(coverImageView)
    }

    // Scales the texture so the video fills the view while keeping its aspect ratio (center crop).
    private fun updateVideoScale(videoWidth: Int, videoHeight: Int) {
        if (videoWidth <= 0 || videoHeight <= 0) return
        // Before the first layout the view has no size, so the same scaling is retried after a
        // post.
        if (textureView.width == 0 || textureView.height == 0) {
            textureView.post { updateVideoScale(videoWidth, videoHeight) }
            return
        }
        val viewWidth = textureView.width.toFloat()
        val viewHeight = textureView.height.toFloat()
        val viewAspect = viewWidth / viewHeight
        val videoAspect = videoWidth.toFloat() / videoHeight.toFloat()
        val scaleX: Float
        val scaleY: Float
        // For a 1080x1920 view (aspect 0.5625) and 1920x1080 video (aspect 1.778), scaleX = 1.778
        // / 0.5625 ≈ 3.16 and scaleY = 1, so the video fills the height and its sides overflow and
        // are cut off.
        if (videoAspect > viewAspect) {
            scaleX = videoAspect / viewAspect
            scaleY = 1f
        } else {
            scaleX = 1f
            scaleY = viewAspect / videoAspect
        }
        val matrix = Matrix()
        // Pivoting on the view center keeps the cropped overflow equal on both sides.
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f)
        textureView.setTransform(matrix)
    }
}
