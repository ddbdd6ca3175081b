/*
 * Holds whether fragment caching is on and which video resolution is preferred, taken either from
 * a request builder or parsed from a parameter string; toString prints both fields.
 */
package app.videocache.source

import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoResolution

class CacheParams {

    val fragmentCacheEnable: Boolean
    val videoResolution: VideoResolution?

    constructor(builder: Request.Builder) {
        fragmentCacheEnable = builder.cacheEnabled
        videoResolution = builder.preferVideoResolution
    }

    override fun toString() =
        "fragmentCacheEnable=$fragmentCacheEnable, videoResolution=$videoResolution"

    // Reads the numbers after "r=" and "frag=" in order from startIndex; a key that is not found yields -1.
    constructor(paramsStr: String, startIndex: Int) {
        val keys = arrayOf("r=", "frag=")
        val values = IntArray(keys.size)
        var index = startIndex
        // Keys are matched in this fixed order; a missing key leaves index unchanged, so the next
        // key is tried at the same position.
        for (i in values.indices) {
            val key = keys[i]
            values[i] = if (paramsStr.startsWith(key, index)) {
                val valueLength = keys[i].length
                index += valueLength
                var value = 0
                // Each number must be followed by a non-digit character, which is then skipped;
                // "r=720;frag=0;" gives 720 and 0.
                while (paramsStr[index] in '0'..'9') {
                    value = value * 10 + (paramsStr[index] - '0')
                    index++
                }
                index += 1
                value
            } else -1
        }
        videoResolution = VideoResolution.values().firstOrNull { it.size == values[0] }
        // A missing frag key gives -1, which counts as enabled.
        fragmentCacheEnable = values[1] != 0
    }
}
