// Stand-in for the ByteDance conversion SDK's config (ad SDK, not served); only the setters the app calls.
package com.bytedance.ads.convert.config

import com.bytedance.ads.convert.depend.CustomAndroidIDCallback
import com.bytedance.ads.convert.depend.CustomOaidCallback

class BDConvertConfig {
    fun setPlaySessionEnable(enable: Boolean) {}
    fun setEnableLog(enable: Boolean) {}
    fun setEnableOAID(enable: Boolean) {}
    fun setCustomOaidCallback(callback: CustomOaidCallback?) {}
    fun setCustomAndroidIDCallback(callback: CustomAndroidIDCallback?) {}
}
