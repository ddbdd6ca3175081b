package com.renvozo.picchi.business.autoenhance

import android.app.Application
import app.editmessage.Conversation
import app.editmessage.PictureAsset
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The progress of one auto-enhance pass over a project's photos. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoEnhanceViewModelTest {

    private fun task(id: String, status: ConversationStatus, progress: Double): Conversation {
        val asset = PictureAsset(id = "a$id", path = "/photos/$id.jpg", relativePath = "", fileSize = 0, width = 4, height = 3)
        return Conversation(
            id = id, projectId = "p1", messageIds = listOf("m$id"), currentMessageId = "m$id",
            currentMessageType = MessageType.AUTO_ENHANCE, initialAsset = asset, currentInputAsset = asset,
            currentAsset = asset, status = status, progress = progress,
        )
    }

    @Test
    fun progressFollowsTheTasksAndThePassSucceedsOnceAllAreDone() {
        val vm = AutoEnhanceViewModel(RuntimeEnvironment.getApplication(), "p1")
        vm.mutableState.value = vm.state.value.copy(totalCount = 2)
        val scope = CoroutineScope(Dispatchers.Main)

        vm.updateTasks(listOf(task("c1", ConversationStatus.COMPLETED, 1.0), task("c2", ConversationStatus.RUNNING, 0.5)), scope)
        assertEquals(75, vm.state.value.percentage)
        assertEquals(1, vm.state.value.processedCount)
        assertFalse(vm.finished)

        vm.updateTasks(listOf(task("c1", ConversationStatus.COMPLETED, 1.0), task("c2", ConversationStatus.COMPLETED, 1.0)), scope)
        assertEquals(100, vm.state.value.percentage)
        assertEquals(2, vm.state.value.processedCount)
        assertTrue(vm.finished)
        assertEquals(listOf(true), vm.finishFlow.replayCache)
    }
}
