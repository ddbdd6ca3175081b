// Stand-in for ByteDance's ad conversion SDK (ad SDK, not served): init does nothing, nothing is sent.
package com.bytedance.ads.convert

import android.app.Activity
import android.content.Context
import com.bytedance.ads.convert.config.BDConvertConfig

object BDConvert {
    @JvmStatic fun init(context: Context, config: BDConvertConfig) {}
    @JvmStatic fun init(context: Context, config: BDConvertConfig, activity: Activity) {}
}
