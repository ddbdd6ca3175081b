// Stand-in for the ByteDance conversion SDK's OAID hook (ad SDK, not served).
package com.bytedance.ads.convert.depend

interface CustomOaidCallback {
    fun get(): String
}
