package com.renvozo.library.appcia

import android.app.Application
import android.os.Looper
import com.renvozo.library.appcia.base.service.MtCIAServiceManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomDumpStackTest {

    @Test
    fun theSlowMethodTraceDumpsTheMainStackThroughTheMightyKit() {
        AppCIA.setup(RuntimeEnvironment.getApplication()).setEnableCustomDumpStack(true).start()
        val deadline = System.currentTimeMillis() + 10_000
        while (MtCIAServiceManager.getMightyKitService()?.isInitSuccess() != true && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val stack = MtCIAServiceManager.getSlowMethodService()!!.getMethodInfo()

        assertTrue(MtCIAServiceManager.getMightyKitService()!!.isInitSuccess())
        assertTrue(stack, stack.contains("theSlowMethodTraceDumpsTheMainStackThroughTheMightyKit"))
    }
}
