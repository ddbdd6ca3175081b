package com.renvozo.crash.fingerprint

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashFingerprintTest {

    @Test
    fun anUncaughtCrashReachesTheOldHandlerWithTheBuildFingerprintAsLastFrame() {
        var caught: Throwable? = null
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught = e }
        CrashFingerprint.hooked = false // the app's start (another test) may have wrapped the handlers already
        try {
            CrashFingerprint.install(RuntimeEnvironment.getApplication())
            val thread = Thread { throw IllegalStateException("boom", RuntimeException("cause")) }
            thread.start()
            thread.join()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        val crash = caught!!
        assertEquals("picchi_1.25.0", crash.stackTrace.last().methodName)
        assertEquals("picchi_1.25.0", crash.cause!!.stackTrace.last().methodName)
    }

    @Test
    fun aFrameIsAppendedOnceEvenWhenRecordedAgain() {
        val frame = StackTraceElement("com.android.internal.crash", "v", "crash.java", 1)
        val error = RuntimeException("x")
        val size = error.stackTrace.size
        CrashFingerprint.appendFrame(error, frame)
        CrashFingerprint.appendFrame(error, frame)
        assertEquals(size + 1, error.stackTrace.size)
        assertSame(frame, error.stackTrace.last())
    }
}
