/*
 * Immutable description of one cache flow task. It pairs the source url and its file name with the
 * url and file name actually played, and adds the request config, the optional preload config, a
 * dispatch flag and the proxy params.
 */
package app.videocache

import app.preload.PreloadParams
import app.videocache.source.CacheParams
import com.renvozo.lib.videocache3.bean.VideoDataBean
import com.renvozo.lib.videocache3.main.CacheConfig

data class FlowTask(
    val taskId: Int,
    val sourceUrl: String,
    val videoDataBean: VideoDataBean?,
    val sourceUrlFileName: String,
    // 真正播放使用的 url
    val realPlayUrl: String,
    // 真正播放使用的 url 对应的 fileName
    val realPlayFileNameWithParams: String,
    val httpGetRequest: CacheConfig,
    // source url 对应的预取配置
    val preLoadConfig: PreloadParams?,
    val dispatch: Boolean,
    val proxyUrlParams: CacheParams?
) {

    /**
     * True exactly when preLoadConfig is non-null.
     */
    fun hasPreLoadConfig(): Boolean {
        return preLoadConfig != null
    }
}
