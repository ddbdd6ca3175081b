package com.renvozo.picchi.foundation.debug

import appcontext.AppContextHolder
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RuntimeFlagsTest {
    @After
    fun restoreEnv() {
        DebugEnvConfig.env = Env.TEST
    }

    @Test
    fun storedFlagIsReadOutsideProductionOnly() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        DebugEnvConfig.env = Env.TEST
        assertFalse(RuntimeFlags.isRuntimeFlagEnabled("force_guide"))

        RuntimeFlags.setRuntimeFlag("force_guide", true)
        assertTrue(RuntimeFlags.isRuntimeFlagEnabled("force_guide"))

        DebugEnvConfig.env = Env.PRODUCTION
        assertFalse(RuntimeFlags.isRuntimeFlagEnabled("force_guide"))
    }
}
