package com.renvozo.picchi.foundation.util

import android.app.Application
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkStateCallbackTest {

    @Test
    fun connectivityChangesReachTheNetworkFlag() {
        val callback = NetworkStateCallback()
        callback.onUnavailable()
        assertFalse(NetworkMonitor.isNetworkAvailable())
        callback.onAvailable(ShadowNetwork.newInstance(1))
        assertTrue(NetworkMonitor.isConnected())
    }
}
