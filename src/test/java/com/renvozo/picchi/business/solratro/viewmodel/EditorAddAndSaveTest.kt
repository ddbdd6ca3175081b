package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import agent.display.PopupState
import android.content.ContentUris
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import app.album.model.AlbumAsset
import app.album.model.AlbumSelectionResult
import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.solratro.screen.AddImageEntryAction
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.idleUntil
import start.pickedPhoto
import start.signInByEmail
import start.startWithAccounts
import java.io.ByteArrayOutputStream

/** A photo added from the album joins the canvas, and the canvas is saved to the gallery. */
@RunWith(RobolectricTestRunner::class)
class EditorAddAndSaveTest {
    private val api = AppApiServer()
    private val accounts = AccountServer()

    @After
    fun stop() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    /** One sign-in per JVM (see LoraSignedInTest), so the signed-out save, the added photo and the save run in one visit. */
    @Test
    fun aSignedOutSaveAsksForLoginAndASignedInUserAddsAPhotoAndSavesBoth() {
        api.start()
        accounts.start()
        val app = RuntimeEnvironment.getApplication()
        goOnline()
        startWithAccounts()
        MTAccount.logoutCurrentAccount()

        // Signed out, a save asks for login first.
        val signedOut = SolraTroViewModel()
        val popup = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) { signedOut.eventManager.tipEventsFlow.first() }
        signedOut.onSave({}, {}, null)
        idleUntil { popup.isCompleted }
        assertEquals(AppLoginTrigger.SAVE, (runBlocking { popup.await() } as PopupState.LoginRequired).loginTrigger)

        signInByEmail(accounts, "editor@example.com", AppLoginTrigger.SIDEBAR_LOGIN, ::idleUntil) {
            AccountManager.isLogin() && Picchi.providerHolder.hasBothUrls()
        }
        val project = runBlocking {
            (Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(pickedPhoto(Color.RED, "first.jpg").path), emptyMap(), true)
                as OperationResult.SuccessResult).data
        }
        val vm = SolraTroViewModel()
        vm.openProject(project.id)
        fun count() = (vm.canvasState.value as? CanvasState.Ready)?.canvasUIState?.conversationCount ?: 0
        idleUntil { count() == 1 }

        // The canvas's add entry opens the album for this project; the picked photo joins it.
        val main = MainEventViewModel()
        AddImageEntryAction(vm, app.resources, main)()
        val second = Uri.fromFile(pickedPhoto(Color.BLUE, "second.jpg"))
        val added = runBlocking { main.checkSelection(AlbumSelectionResult(listOf(AlbumAsset.IdUriAsset(second, 2L)))) }
        assertTrue(added.toString(), added.shouldContinue)
        idleUntil { count() == 2 }
        assertEquals(2, count())

        // Both pictures go to the gallery, then the save page gets their paths.
        val gallery = listOf(ByteArrayOutputStream(), ByteArrayOutputStream())
        gallery.forEachIndexed { i, out ->
            shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1L), out)
        }
        var savedPaths: List<String>? = null
        vm.onSave({ savedPaths = it }, { savedPaths = emptyList() }, null)
        idleUntil { savedPaths != null }
        assertEquals(2, savedPaths?.size)
        assertTrue(gallery.all { it.size() > 0 })
    }
}
