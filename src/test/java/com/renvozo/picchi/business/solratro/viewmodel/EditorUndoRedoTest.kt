package com.renvozo.picchi.business.solratro.viewmodel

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
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Editor job 5: an edit's new version is stepped back (undo) and forward again (redo); the history restores the original. */
@RunWith(RobolectricTestRunner::class)
class EditorUndoRedoTest {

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
    fun undoShowsTheOriginalRedoTheEditAndTheHistoryRestoresTheOriginal() {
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

            vm.sendCommand("make the sky brighter", null, null, null)
            idleUntil(30) { picture()?.let { it.displayStatus is GenerationState.Loaded && it.currentAsset.id != original } == true }
            val edited = picture()!!.currentAsset.id
            assertNotEquals(original, edited)

            vm.undoConversation()
            idleUntil { picture()?.currentAsset?.id == original }
            assertEquals(original, picture()!!.currentAsset.id)

            vm.redoConversation()
            idleUntil { picture()?.currentAsset?.id == edited }
            assertEquals(edited, picture()!!.currentAsset.id)

            // The operation history restores the original as the current version.
            val history = OperationHistoryViewModel(project.id, project.conversationIds[0], null)
            history.currentMessage.value = conversation()!!.messageOperations.getMessages().first()
            history.confirmRestoreRecord()
            idleUntil { picture()?.currentAsset?.id == original }
            assertEquals(original, picture()!!.currentAsset.id)
        } finally {
            server.stop()
        }
    }
}
