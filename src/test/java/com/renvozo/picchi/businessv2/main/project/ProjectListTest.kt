package com.renvozo.picchi.businessv2.main.project

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.http.new_.function.ProjectApi
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Project list, expiry override and delete (businessv2 job 2) against the API server replacement. */
@RunWith(RobolectricTestRunner::class)
class ProjectListTest {

    @Test
    fun aProjectOnTheServerIsListedAndDeletingItRemovesItOnBothSides() {
        val server = AppApiServer().start()
        try {
            // The device is online, as a phone with a connection reports it.
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            // The run's environment setting picks the test host (plain http), which the server answers.
            DebugEnvConfig.env = Env.TEST
            AppStartup.instance.onAgreedToPolicy()
            shadowOf(Looper.getMainLooper()).idle()
            val manager = Picchi.mainCase.projectManager
            runBlocking {
                val now = System.currentTimeMillis() / 1000
                val sent = ProjectApi.submitProject("p1", CreateProjectRequest(now, now, now))
                assertTrue(sent.toString(), sent is OperationResult.SuccessResult)
                Picchi.mainCase.refreshGuestState()
                manager.refreshProjectList()
                assertEquals(listOf("p1"), manager.projectsFlow.value.map { it.id })
                // The expiry override is sent, then kept; null resets it to the 7-day default.
                assertTrue(manager.setProjectExpirationDaysOverride(3) is OperationResult.SuccessResult)
                assertEquals(3, server.expirationDaysOverride)
                assertTrue(manager.setProjectExpirationDaysOverride(null) is OperationResult.SuccessResult)
                assertEquals(null, server.expirationDaysOverride)

                assertTrue(manager.deleteProject("p1") is OperationResult.SuccessResult)
                assertTrue(server.projects.isEmpty())
                assertTrue(manager.projectsFlow.value.isEmpty())
                // A second delete is refused by the server and reported, not swallowed.
                assertTrue(manager.deleteProject("p1") is OperationResult.ErrorResult)
            }
        } finally {
            server.stop()
        }
    }
}
