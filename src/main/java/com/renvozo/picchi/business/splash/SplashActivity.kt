/*
 * Entry screen that stores an accepted deep link on its own intent and then starts the startup
 * step chain.
 */
package com.renvozo.picchi.business.splash

import android.os.Bundle
import app.basecompose.BaseActivity
import com.renvozo.picchi.foundation.initial.StartupTracer

/**
 * Intent extra key; StartupNavigator copies its value onto every next intent so the link survives
 * each step.
 */
const val EXTRA_PENDING_DEEP_LINK_URI = "extra_pending_deep_link_uri"

/**
 * 启动页：记录待处理的深链后交由 StartupNavigator 启动流程。
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs inside routeLaunch, so its time is counted in this traced block.
        StartupTracer.timeBlock("SplashActivity.onCreate") {
            routeLaunch(savedInstanceState)
        }
    }

    private fun routeLaunch(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let { uri ->
            val scheme = uri.scheme
            val host = uri.host
            // Only two URI forms are kept: any mtpicchi URI, or https with host app.example; every
            // other URI is ignored.
            if (scheme == "mtpicchi" || (scheme == "https" && host == "app.example")) {
                intent?.putExtra(EXTRA_PENDING_DEEP_LINK_URI, uri.toString())
            }
        }
        StartupNavigator.startFlow(this)
    }

}
