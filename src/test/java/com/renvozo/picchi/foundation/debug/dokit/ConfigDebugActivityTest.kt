package com.renvozo.picchi.foundation.debug.dokit

import android.app.Application
import android.content.Context
import appcontext.AppContextHolder
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The remote-config editor lists the cached KV config by top-level key, and refuses to open in production. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigDebugActivityTest {
    @Test
    fun listsCachedConfigGroupsAndClosesInProduction() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        app.getSharedPreferences("config_convert_helper", Context.MODE_PRIVATE).edit()
            .putString("kv_config_map", """{"albumConfig":{"maxCount":9}}""").commit()
        DebugEnvConfig.env = Env.TEST
        Robolectric.buildActivity(ConfigDebugActivity::class.java).setup()
        idleUi()
        assertNotNull(findText("albumConfig"))

        DebugEnvConfig.env = Env.PRODUCTION
        val closed = Robolectric.buildActivity(ConfigDebugActivity::class.java).setup().get()
        DebugEnvConfig.env = Env.TEST
        assertTrue(closed.isFinishing)
    }
}
