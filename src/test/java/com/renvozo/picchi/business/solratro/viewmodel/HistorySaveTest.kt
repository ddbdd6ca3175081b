package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import agent.display.GenerationState
import agent.display.MediaItem
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.MediaStore
import app.api.server.AppApiServer
import app.editmessage.AgentEditMessage
import app.editmessage.InitialMessage
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.idleUntil as idleKit
import start.signInByEmail
import start.startWithAccounts
import java.io.ByteArrayOutputStream
import java.io.File

/** The original picture, an older version, is saved from the history after an owed edit; the edit's charge is settled first. */
@RunWith(RobolectricTestRunner::class)
class HistorySaveTest {
    private val api = AppApiServer()
    private val accounts = AccountServer()

    @After
    fun stop() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    @Test
    fun anOlderVersionIsSavedToTheGallery() {
        api.start()
        accounts.start()
        val app = RuntimeEnvironment.getApplication()
        goOnline()
        startWithAccounts()
        signInByEmail(accounts, "history@example.com", AppLoginTrigger.SIDEBAR_LOGIN, ::idleKit) {
            AccountManager.isLogin() && Picchi.providerHolder.hasBothUrls()
        }
        val photo = File(app.cacheDir, "first.jpg").also { f ->
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .let { bmp -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }
        val project = runBlocking {
            (Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(photo.path), emptyMap(), true)
                as OperationResult.SuccessResult).data
        }
        val vm = SolraTroViewModel()
        vm.openProject(project.id)
        val conversation = project.conversationIds[0]
        fun case() = Picchi.mainCase.getProjectCase(project.id)!!.findConversationCase(conversation)!!
        fun picture() = (vm.canvasState.value as? CanvasState.Ready)?.canvasUIState?.allConversations?.singleOrNull()
        idleUntil(30) { picture() != null && case().messageOperations.getMessages().any { it is InitialMessage && it.input.asset.url.isNotEmpty() } }

        api.deferDebt = true
        vm.sendCommand("make the sky brighter", null, null, null)
        idleUntil(60) { picture()?.displayStatus is GenerationState.Loaded && case().messageOperations.currentMessage is AgentEditMessage }
        val edit = case().messageOperations.currentMessage!!
        assertTrue(api.messages.getValue(edit.id).getBoolean("has_deferred_debt"))

        val gallery = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1L), gallery)
        val original = case().messageOperations.getMessages().first() as InitialMessage
        val asset = original.output.asset
        var shared: String? = null
        vm.saveHistoryMedia(project.id, conversation, original.id,
            MediaItem.ImageMedia(asset.id, asset.path, asset.url, asset.width.toInt(), asset.height.toInt()), listOf(edit.id), "") { shared = it }
        idleUntil(30) { shared != null }
        assertEquals(asset.path, shared)
        assertTrue(gallery.size() > 0)
        assertFalse(api.messages.getValue(edit.id).getBoolean("has_deferred_debt"))
    }
}
