package com.renvozo.library.analytics.base.utils

import com.renvozo.library.analytics.base.network.INetExternalTool

/**
 * Network-type judgement of the SDK; holds the app's external tool when one is set.
 */
object NetworkFor5GUtil {
    @Volatile
    private var externalNetworkTool: INetExternalTool? = null

    @JvmStatic
    fun setExternalNetworkTool(tool: INetExternalTool?) {
        externalNetworkTool = tool
    }

    @JvmStatic
    fun getExternalNetworkTool(): INetExternalTool? = externalNetworkTool
}
