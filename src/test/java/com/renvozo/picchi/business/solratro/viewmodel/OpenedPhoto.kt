package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/** Idles the main looper until [check] holds or [seconds] pass. */
internal fun idleUntil(seconds: Int = 10, check: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    // runOneTask also runs a task posted for later (a delayed coroutine step), moving the clock to it.
    val looper = shadowOf(Looper.getMainLooper())
    while (!check() && System.currentTimeMillis() < end) {
        looper.idle()
        looper.runOneTask()
        Thread.sleep(10)
    }
}

/**
 * Setup of the editor's job tests: the app started online as the user agrees (the API server replacement must be
 * running), a picked photo made a project and opened in the editor, its upload done.
 */
internal class OpenedPhoto {
    val vm = SolraTroViewModel()
    val project = run {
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
        runBlocking {
            Picchi.mainCase.refreshGuestState()
            (Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
                as OperationResult.SuccessResult).data
        }
    }

    fun picture() = (vm.canvasState.value as? CanvasState.Ready)?.canvasUIState?.allConversations?.singleOrNull()

    fun conversation() = Picchi.mainCase.getProjectCase(project.id)?.findConversationCase(project.conversationIds[0])

    init {
        vm.openProject(project.id)
        // The picked photo is uploaded in the background; an edit is sent once it is (as the UI waits).
        idleUntil {
            picture() != null && conversation()?.messageOperations?.getMessages()
                ?.any { it is InitialMessage && it.input.asset.url.isNotEmpty() } == true
        }
    }
}
