/*
 * Wraps the native mtplayer library for media playback. The first constructor call in a process
 * loads the ffmpeg and mtplayer libraries, creates an EventHandler on the caller's looper and
 * gives the native side a weak reference to this object. Playback controls map one-to-one onto JNI
 * calls, and the boolean settings go in as 1 or 0 through the numeric config ids. prepare() must
 * follow setting dataSource. It picks how to open the source by URI scheme and may route remote
 * https URLs through a shared local cache socket server kept in ProxyHolder.
 */
package com.renvozo.mtplayer

import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.Surface
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoSocketServer
import player.AbstractMediaPlayer
import player.ProxyHolder
import player.UrlCallback
import player.WechatConfig
import app.preload.CacheConfig
import java.lang.ref.WeakReference

open class MTMediaPlayer : AbstractMediaPlayer {

    /** external JNI functions **/
    private external fun native_setup(mediaplayer_this: Any?)
    private external fun _setVideoSurface(surface: Surface?)
    private external fun _seekTo(msec: Long, mode: Int)
    private external fun _pause()
    private external fun _play()
    private external fun _open(source: Any?)
    private external fun _open(source: String?)
    private external fun _closing()
    private external fun _close()
    private external fun _release()
    private external fun _getOptionLong(id: Int, key: String?): Long
    private external fun _getConfig(what: Int, defaultValue: Long): Long
    private external fun _getConfigFloat(what: Int, defaultValue: Float): Float
    private external fun _setConfig(what: Int, value: Long)
    private external fun _setConfigFloat(what: Int, value: Float)
    private external fun _getHWAccelStatus(): Int
    private external fun _getHevcStatus(): Int
    private external fun _setOption(id: Int, key: String?, value: Long)
    private external fun _setOption(id: Int, key: String?, value: String?)
    external fun _takeScreenShot(bitmap: Bitmap?): Boolean

    /**
     * @return the current playback position
     */
    external fun getCurrentPosition(): Long

    /**
     * @return the duration of current opened file
     */
    external fun getDuration(): Long

    /**
     * @return the video codec name
     */
    external fun getVideoCodecName(): String?

    /**
     * @return the metadata of current file
     */
    external fun getMetadata(type: Int, key: String?): String?

    /**
     * @return the current play state
     */
    external fun getPlayState(): Int

    /**
     * request current frame refresh
     */
    external fun requestForceRefresh()

    /** public methods **/
    /**
     * seek to specified timestamp.
     */
    fun seekTo(msec: Long) {
        _seekTo(msec, 0)
    }

    /**
     * start playing media file.
     */
    fun start() {
        _play()
    }

    /**
     * pause playing media file.
     */
    fun pause() {
        _pause()
    }

    /**
     * stop playing media file.
     */
    fun stop() {
        // Closing is marked before the close. Then every pending message and callback on
        // eventHandler is dropped, so none runs after stop.
        _closing()
        _close()
        eventHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * set playback's speed.
     */
    fun setSpeed(speed: Float) {
        _setConfigFloat(4, speed)
    }

    /**
     * mark the player as closing.
     */
    fun markClosing() {
        _closing()
    }

    fun prepare() {
        var source = this.dataSource ?: throw IllegalStateException("DataSource is null")
        SystemClock.elapsedRealtime()
        val uri = Uri.parse(source)
        if ("asset" == uri.scheme || "rawresource" == uri.scheme || "content" == uri.scheme) {
            throw NullPointerException()
        }
        if ("file" == uri.scheme) {
            _open(uri.path)
            return
        }
        if ("http" != uri.scheme && "https" != uri.scheme) {
            // Strings with any other scheme, or none, go to native unchanged.
            _open(source)
            return
        }
        val isHttp = "http" == uri.scheme
        if ("127.0.0.1" != uri.host && !isHttp) {
            // Remote https sources go through the local cache server once it can be created
            val server: VideoSocketServer? = run {
                // Double-checked creation under the ProxyHolder class lock, so concurrent
                // prepare() calls share one server.
                if (ProxyHolder.server == null) {
                    synchronized(ProxyHolder::class.java) {
                        if (ProxyHolder.server == null) {
                            // Without CacheRegistry.config no server is made; the run block yields
                            // null and the source opens unproxied.
                            val params = CacheRegistry.config ?: return@run null
                            val context = params.context
                            VideoSocketServer.lock
                            val cacheBuilder = CacheConfig.Builder(context)
                            // The server's CacheConfig is built with caching switched off.
                            cacheBuilder.enabled = false
                            ProxyHolder.server = VideoSocketServer(context, CacheConfig(cacheBuilder))
                        }
                    }
                }
                ProxyHolder.server
            }
            if (server != null) {
                val requestBuilder = Request.Builder(source)
                // One-element array handed to UrlCallback. After the request is handed over,
                // source is read back from its slot, which starts as the original URL.
                val proxiedSource = arrayOf(source)
                val request = Request(requestBuilder)
                val callback = UrlCallback(proxiedSource)
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.log("--- enqueue new Request ----")
                }
                // A request builder with no callback set is submitted with UrlCallback; otherwise
                // the request is dispatched without it.
                if (requestBuilder.callback == null) {
                    server.submit(request, callback)
                } else {
                    server.dispatch(request)
                }
                source = proxiedSource[0]
            }
            _open(source)
            return
        }
        _open(source)
    }

    /**
     * release the player.
     */
    fun release() {
        _close()
        _release()
    }

    /**
     * Holds the player only weakly, so a pending message does not keep it alive. Once the player
     * is collected, handleMessage returns without doing anything.
     */
    class EventHandler(player: MTMediaPlayer, looper: Looper) : Handler(looper) {

        @JvmField
        val playerRef: WeakReference<MTMediaPlayer> = WeakReference(player)

        override fun handleMessage(msg: Message) {
            val player = playerRef.get() ?: return
        }
    }

    @JvmField
    var dataSource: String? = null

    @JvmField
    val sessionHelper = WechatConfig()

    @JvmField
    var looping = false

    @JvmField
    val eventHandler: EventHandler?

    constructor() {
        // The flag is checked so the two libraries load only once per process, ffmpeg before
        // mtplayer.
        if (!librariesLoaded) {
            try {
                // Loads the MediaCodec class ahead of the native libraries.
                Class.forName("android.media.MediaCodec")
            } catch (t: Throwable) {
                // Failure to preload MediaCodec is ignored
            }

            System.loadLibrary("ffmpeg")
            System.loadLibrary("mtplayer")

            librariesLoaded = true
        }
        // Uses the calling thread's looper, or the main looper for a thread without one;
        // eventHandler stays null only if neither exists.
        val looper: Looper? = Looper.myLooper() ?: Looper.getMainLooper()
        if (looper != null) {
            eventHandler = EventHandler(this, looper)
        } else {
            eventHandler = null
        }

        // Native setup receives a weak reference to this object
        native_setup(WeakReference(this))
    }

    class MTMediaPlayerStub

    fun getOptionLong(id: Int, key: String?): Long {
        return _getOptionLong(id, key)
    }

    fun setOptionLong(id: Int, key: String?, value: Long) {
        _setOption(id, key, value)
    }

    fun setFastSeekEnabled(enable: Boolean) {
        // The boolean setters below encode true as 1 and false as 0 for their config ids.
        _setConfig(2, if (enable) 1 else 0)
    }

    fun isLooping(): Boolean {
        // Reads the same id that setLooping writes, with default 0; only a value of exactly 1
        // counts as looping.
        return _getConfig(1, 0).toInt() == 1
    }

    fun setLooping(looping: Boolean) {
        _setConfig(1, if (looping) 1 else 0)
    }

    fun setMuted(muted: Boolean) {
        _setConfig(18, if (muted) 1 else 0)
    }

    fun setVolume(volume: Float) {
        _setConfigFloat(3, volume)
    }

    fun setLoopFilterSkipped(on: Boolean) {
        _setConfig(20, if (on) 1 else 0)
    }

    fun setOptionString(id: Int, key: String?, value: String?) {
        _setOption(id, key, value)
    }

    fun setSurface(surfaceHolder: Surface?) {
        _setVideoSurface(surfaceHolder)
    }

    companion object {
        /**
         * Process-wide and set only after both libraries have loaded. It is volatile so players
         * created on other threads see it.
         */
        @Volatile
        @JvmField
        var librariesLoaded = false

        /**
         * Static, so the native log level can be set without a player instance.
         */
        @JvmStatic
        external fun native_setLogLevel(logLevel: Int)
    }
}
