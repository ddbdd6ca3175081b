package com.renvozo.library.appcia.base.service

import android.content.Context

/**
 * The in-process network monitor (NetOfficer), registered as NET_SERVICE.
 */
interface INetService {
    fun reCheckNetCloudControl(context: Context)
}
