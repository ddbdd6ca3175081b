// Stand-in for the ByteDance conversion SDK's Android-id hook (ad SDK, not served).
package com.bytedance.ads.convert.depend

interface CustomAndroidIDCallback {
    fun get(): String
}
