package com.renvozo.picchi.businessv2.main.project

import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Create a project from a picked photo (businessv2 job 1), as a signed-out guest. */
@RunWith(RobolectricTestRunner::class)
class ProjectCreateTest {

    @Test
    fun aPickedPhotoBecomesTheCurrentProjectWithOneConversation() {
        val server = AppApiServer().start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
            DebugEnvConfig.env = Env.TEST
            AppStartup.instance.onAgreedToPolicy()
            shadowOf(Looper.getMainLooper()).idle()
            val photo = File(app.cacheDir, "picked.jpg")
            val bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }

            val manager = Picchi.mainCase.projectManager
            val result = runBlocking {
                Picchi.mainCase.refreshGuestState()
                manager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
            }

            assertTrue(result.toString(), result is OperationResult.SuccessResult<*>)
            val project = (result as OperationResult.SuccessResult).data
            assertEquals(1, project.conversationIds.size)
            assertEquals(project.id, manager.findProject(project.id)?.id)
            // The current-conversation flow follows the project's own flow on a background scope.
            val current = runBlocking {
                withTimeout(10_000) { manager.currentConversationsFlow.first { it.isNotEmpty() } }
            }
            assertEquals(project.conversationIds, current.map { it.id })
        } finally {
            server.stop()
        }
    }
}
