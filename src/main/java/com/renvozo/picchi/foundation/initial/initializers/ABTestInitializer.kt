package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import app.abtest.ABTestingManager
import app.abtest.LocalABTestingAgent
import com.renvozo.picchi.foundation.initial.AppInitializer
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env

/**
 * Sets up the AB-testing agent that ABTestingManager hands to its callers, then asks it to refresh
 * the AB codes.
 */
class ABTestInitializer : AppInitializer {
    override fun initialize(application: Application) {
        val isTest = DebugEnvConfig.env == Env.TEST
        val config = ABTestingManager.Config().apply {
            context = application
            debug = isTest
            useTestEnv = isTest
            userId = AccountManager.getUserId()
        }
        val agent = LocalABTestingAgent()
        agent.init(config)
        synchronized(ABTestingManager::class.java) { ABTestingManager.agent = agent }
        ABTestingManager.refresh(application)
    }
}
