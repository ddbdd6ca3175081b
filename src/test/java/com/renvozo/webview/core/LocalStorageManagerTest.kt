package com.renvozo.webview.core

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.renvozo.webview.protocol.exception.ProtocolException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalStorageManagerTest {

    private fun entry(key: String, value: String) = LocalStorage().apply {
        scope = "page"
        this.key = key
        this.value = value
    }

    @Test
    fun aStoredValueIsReadBackAndRemoved() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        LocalStorageManager.setValueInternal(context, entry("k", "v1"))
        LocalStorageManager.setValueInternal(context, entry("k", "v2"))

        assertEquals("v2", LocalStorageManager.getValueAsString(context, "page", "k"))
        LocalStorageManager.remove(context, "page", "k")
        assertNull(LocalStorageManager.getValue(context, "page", "k"))
    }

    @Test
    fun aValueOverOneMegabyteIsRefusedWith422() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        try {
            LocalStorageManager.setValueInternal(context, entry("big", "x".repeat(1024 * 1024 + 1)))
            fail("expected ProtocolException")
        } catch (e: ProtocolException) {
            assertEquals(422, e.code)
        }
        assertNull(LocalStorageManager.getValue(context, "page", "big"))
    }
}
