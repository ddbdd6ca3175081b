package com.renvozo.library.appcia

import android.app.Application
import android.util.Log
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppCIATest {

    @Test
    fun preInitThenSetupStartsCrashMonitoringAndItsServices() {
        val app = RuntimeEnvironment.getApplication()
        AppCIA.preInit(app).setDebug(false).setLogLevel(Log.ERROR).setEnableCrashMonitor(true).start()

        AppCIA.setup(app).setEnableCrashMonitor(true).setEnableLaunchMonitor(true).setUid("42").start()

        assertNotNull(AppCIA.getCurrentReports())
        assertNotNull(MtCIAServiceManager.getCrashService())
        assertNotNull(MtCIAServiceManager.getSlowMethodService())
        assertSame(AppCIA.getCrashProcessor(), AppCIA.getCrashProcessor())
    }
}
