// Stand-in for the Tencent GDT conversion-action SDK (ad SDK, not served): a plain stand-in that
// records nothing and sends nothing; only the members the app calls.
package com.qq.gdt.action

import android.content.Context

object GDTAction {
    @JvmStatic fun setPrivateController(controller: PrivateController?) {}
    @JvmStatic fun setAnidEnable(enable: Boolean) {}
    @JvmStatic fun init(context: Context, actionSetId: String, secretKey: String, channel: ChannelType, channelId: String) {}
    @JvmStatic fun start() {}
    @JvmStatic fun logAction(action: String) {}
}
