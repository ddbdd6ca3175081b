package com.renvozo.picchi.business.save

import agent.action.NavigationTarget
import agent.display.CanvasState
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.operationalpopup.OperationalPopupRepo
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.components.ComposeViewHolder
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.goOnline
import start.idle
import start.openMainScreen
import start.pickedPhoto
import start.signInByEmail
import start.startWithAccounts
import java.io.ByteArrayOutputStream

/** After a save from the editor, the save page runs its popup sequence: here the operational popup the back office set for it. */
@RunWith(RobolectricTestRunner::class)
class SavePagePopupTest {
    private val api = AppApiServer()
    private val accounts = AccountServer()

    private fun waitFor(done: () -> Boolean) = repeat(150) { if (!done()) { Thread.sleep(20); idle() } }

    @After
    fun stop() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    @Test
    fun theSavePageShowsItsOperationalPopupAfterASaveFromTheEditor() {
        api.operationalPopups.put(JSONObject(
            """{"popup_id":"op1","title":"Sale","link":"mtpicchi:///?url=https%3A%2F%2Fwww.studio-one.example%2Fsale",""" +
                """"texts":{"en":"https://img.example/op1.png"},"trigger_positions":["save_page"]}"""
        ))
        api.start()
        accounts.start()
        goOnline()
        startWithAccounts()
        MTAccount.logoutCurrentAccount()
        signInByEmail(accounts, "saver@example.com", AppLoginTrigger.SIDEBAR_LOGIN, ::waitFor)
        val main = openMainScreen(Intent())
        val project = runBlocking {
            (Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(pickedPhoto().path), emptyMap(), true) as OperationResult.SuccessResult).data
        }
        val editor = SolraTroViewModel()
        editor.openProject(project.id)
        waitFor { editor.canvasState.value is CanvasState.Ready }
        shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1L), ByteArrayOutputStream())
        assertEquals(null, ComposeViewHolder.composeView)

        // The editor's save hands the saved paths to the main screen, which opens the save page.
        editor.onSave({ main.mainViewModel.dispatchEvent(NavigationTarget.NavigateToSave(it)) }, {}, null)
        waitFor { ComposeViewHolder.composeView != null }
        assertEquals(1, OperationalPopupRepo.getState("").popupRecords["op1"]?.showCount)
    }
}
