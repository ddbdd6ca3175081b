package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.AgentAction
import agent.display.CanvasState
import agent.display.GenerationState
import agent.display.V2MaterialDisplay
import app.api.server.AppApiServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.UploadCallback
import com.renvozo.picchi.basic.UploadDriver
import com.renvozo.picchi.basic.UploadRequest
import com.renvozo.picchi.basic.UploadResult
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.foundation.http.bean.MessageType
import app.editmessage.AnalyticsMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.guestProject
import start.pickedPhoto
import start.startOnline
import java.util.concurrent.CountDownLatch

/**
 * Home's prompt card hands its edit to the new project of the picked photo; the editor makes it while the
 * photo still uploads, and it ends as the picture's new version. (Own class: the upload token is kept per process.)
 */
@RunWith(RobolectricTestRunner::class)
class HomePromptCardUploadTest {

    @Test
    fun theCardsEditMadeWhileTheNewPhotoUploadsEndsAsANewVersion() {
        val server = AppApiServer().start()
        startOnline()
        val driver = Picchi.uploaderHolder.driver
        val uploaded = CountDownLatch(1)
        // The photo's upload ends only when the test lets it.
        Picchi.uploaderHolder.driver = object : UploadDriver {
            override fun upload(requests: List<UploadRequest>, callback: UploadCallback) = driver.upload(requests, object : UploadCallback by callback {
                override fun onUploadFinished(results: List<UploadResult>) = uploaded.await().let { callback.onUploadFinished(results) }
            })
        }
        try {
            val project = guestProject(pickedPhoto().path)
            val vm = SolraTroViewModel()
            val card = V2MaterialDisplay(V2MaterialSource.HOME_RECOMMENDED_PROMPT, "film-mood", "Film mood", "", "",
                MaterialItemType.PROMPT, "warm film grain look", false, null)
            vm.openProject(project.id, element = AgentAction.ApplyMaterial(card))
            fun conversation() = Picchi.mainCase.getProjectCase(project.id)?.findConversationCase(project.conversationIds[0])
            idleUntil(30) { conversation()?.messages().orEmpty().any { it is AnalyticsMessage } }
            uploaded.countDown()
            // The editor shows the card's edit as the picture's new version.
            fun shown() = (vm.canvasState.value as? CanvasState.Ready)?.canvasUIState?.allConversations?.singleOrNull()
            idleUntil(30) { shown()?.currentMessageType == MessageType.AGENT_EDIT && shown()?.displayStatus is GenerationState.Loaded }
            assertTrue(conversation()?.messages().toString(), shown()?.hasEditedAsset() == true && shown()?.currentMessageType == MessageType.AGENT_EDIT)
        } finally {
            uploaded.countDown()
            Picchi.uploaderHolder.driver = driver
            server.stop()
        }
    }
}
