package com.renvozo.pug.core

import android.app.Application
import apm.ApmResponse
import com.renvozo.pug.upload.PugUploadCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PugTest {

    private fun initPug(): PugConfig {
        val config = PugConfig.Builder(RuntimeEnvironment.getApplication()).currentProcessName("app:test").build()
        Pug.init(config)
        return config
    }

    @Test
    fun loggedLineIsWrittenToTheLogFile() {
        val config = initPug()
        Pug.i("PugTest", "hello %d", 42)
        val text = File(config.getValidLogDir()).listFiles()!!
            .filter { it.name.endsWith("-app-test-mmap-new.txt") }
            .joinToString("") { it.readText() }
        assertTrue(text, text.contains("I/PugTest(") && text.contains("hello 42"))
    }

    @Test
    fun uploadEndsWithFailureWithoutFileOrApm() {
        initPug()
        assertFalse(Pug.upload(Pug.CAUSE_FEEDBACK, null, File("/no/such/log.zip")))

        val file = File(RuntimeEnvironment.getApplication().cacheDir, "log.zip").apply { writeText("x") }
        var result: ApmResponse? = null
        assertTrue(Pug.upload(Pug.CAUSE_FEEDBACK, "msg", file, object : PugUploadCallBack() {
            override fun onComplete(success: Boolean, response: ApmResponse?) {
                result = response
            }
        }))
        assertEquals(false, result?.isSuccess)
    }

    @Test
    fun evenLoggingOverSeveralWindowsPassesTheHighFrequencyCheck() {
        Pug.init(PugConfig.Builder(RuntimeEnvironment.getApplication()).currentProcessName("app:test")
            .isDebug(true).checkHighFrequency(10, 6).build())
        // Two tags take turns, so no window of 10 holds more than 6 of either.
        repeat(30) { Pug.i(if (it % 2 == 0) "PugTestA" else "PugTestB", "line $it") }
        initPug()
    }
}
