/*
 * Network module entry point: on init it registers itself with MtCIAServiceManager under
 * "NET_SERVICE" and loads network cloud-control data. It always reports ready, and
 * reCheckNetCloudControl reloads the same data when asked.
 */
package com.renvozo.library.appcia.net

import android.content.Context
import com.renvozo.library.appcia.base.cc.MTControlState
import com.renvozo.library.appcia.base.report.BaseReport
import com.renvozo.library.appcia.base.service.INetService
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import com.renvozo.library.appcia.net.cloud.NetCloudControlMgr

internal class NetOfficer(netInitConfig: NetInitConfig) : BaseReport<NetInitConfig>(netInitConfig), INetService {

    override fun onInit(context: Context, controlState: MTControlState) {
        // 注册服务
        MtCIAServiceManager.registerService("NET_SERVICE", this)
        // This runs after registration, so lookups through MtCIAServiceManager can already find
        // the service when the first refresh starts.
        NetCloudControlMgr.refreshData(context)
    }

    override fun getName(): String = "Net"

    override fun isReady(): Boolean {
        return true
    }

    override fun reCheckNetCloudControl(context: Context) {
        NetCloudControlMgr.refreshData(context)
    }
}
