package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.webview.core.CommonWebView

/**
 * Sets up the web view SDK after consent: it leaves basic mode once the policy is agreed (basic
 * mode answers device-reading commands with less), and the pages' console goes to the log in the
 * TEST environment only.
 */
class WebViewInitializer : AppInitializer {
    override fun initialize(application: Application) {
        CommonWebView.setBasicMode(!AppStartup.AgreedPolicyCheck.isPolicyAgreed())
        CommonWebView.setWriteLog(DebugEnvConfig.env == Env.TEST)
    }
}
