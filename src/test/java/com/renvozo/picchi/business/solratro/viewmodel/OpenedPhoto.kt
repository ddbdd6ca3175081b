package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import android.os.Looper
import app.editmessage.InitialMessage
import com.renvozo.picchi.Picchi
import org.robolectric.Shadows.shadowOf
import start.startOnline
import start.guestProject
import start.pickedPhoto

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
 * Setup of the editor's tests: the app started online as the user agrees (the API server replacement must be
 * running), a picked photo made a project and opened in the editor, its upload done.
 */
internal class OpenedPhoto {
    val vm = SolraTroViewModel()
    val project = run {
        startOnline()
        guestProject(pickedPhoto().path)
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
