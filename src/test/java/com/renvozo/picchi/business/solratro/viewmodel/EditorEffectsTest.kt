package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.CreatorDnaApplyParam
import agent.display.CanvasState
import agent.display.GenerationState
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.api.server.AppApiServer
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import weldarex.MakeupApplyParam
import java.io.File

/** Editor job 3: a creator's retouch style (Creator DNA) and a makeup look each end in a new version of the picture. */
@RunWith(RobolectricTestRunner::class)
class EditorEffectsTest {

    private fun idleUntil(seconds: Int = 10, check: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        // runOneTask also runs a task posted for later (a delayed coroutine step), moving the clock to it.
        val looper = shadowOf(Looper.getMainLooper())
        while (!check() && System.currentTimeMillis() < end) {
            looper.idle()
            looper.runOneTask()
            Thread.sleep(10)
        }
    }

    @Test
    fun aCreatorDnaAndThenAMakeupLookEachMakeANewVersion() {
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
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { bmp -> photo.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
            val project = runBlocking {
                Picchi.mainCase.refreshGuestState()
                (Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
                    as OperationResult.SuccessResult).data
            }
            val vm = SolraTroViewModel()
            vm.openProject(project.id)
            fun picture() = (vm.canvasState.value as? CanvasState.Ready)?.canvasUIState?.allConversations?.singleOrNull()
            // The picked photo is uploaded in the background; the edit is sent once it is (as the UI waits).
            val conversation = { Picchi.mainCase.getProjectCase(project.id)?.findConversationCase(project.conversationIds[0]) }
            idleUntil {
                picture() != null && conversation()?.messageOperations?.getMessages()
                    ?.any { it is InitialMessage && it.input.asset.url.isNotEmpty() } == true
            }
            val original = picture()!!.currentAsset.id

            assertTrue(vm.applyCreatorDNA(CreatorDnaApplyParam("dna-1", 1, false, "Soft skin", null)))
            idleUntil(30) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            val styled = picture()!!.currentAsset.id
            assertNotEquals(original, styled)

            vm.applyMakeup(MakeupApplyParam("look-1", "artist-1", MakeupSourceSurface.INSPIRATIONS, "Rose", null, emptyList()))
            idleUntil(30) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != styled } == true }
            assertNotEquals(styled, picture()!!.currentAsset.id)
        } finally {
            server.stop()
        }
    }
}
