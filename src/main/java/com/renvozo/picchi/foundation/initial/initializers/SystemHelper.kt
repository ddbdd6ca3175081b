package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.library.appcia.control.MTCloudControl

/** Helpers the analytics setup calls. */
object SystemHelper {
    /**
     * After the gid changed, fetches the cloud control config again: its request carries the gid.
     * The config given at an earlier start is kept.
     */
    @JvmStatic
    fun updateRemoteControl(application: Application) {
        MTCloudControl.init(MTCloudControl.mInitConfig ?: MTCloudControl.InitConfig().setApplication(application))
    }
}
