package com.renvozo.picchi.business.lora

import android.graphics.Bitmap
import android.provider.MediaStore
import app.album.photogrid.PhotoListAreaTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.api.server.AppApiServer
import app.prefs.Prefs
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.lora.LoraCreateReq
import com.renvozo.picchi.business.main.lora.LoraGenerateInputReq
import com.renvozo.picchi.business.main.lora.LoraUpdateInfoReq
import com.renvozo.picchi.foundation.http.HttpApi
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import androidx.lifecycle.ViewModelProvider
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import start.allNodes
import start.goOnline
import start.idle
import start.nodes
import start.recomposeOnFrames
import start.signInByEmail
import start.startWithAccounts

/** The style-model page for a signed-in user, against the server replacements. */
@RunWith(RobolectricTestRunner::class)
class LoraSignedInTest {
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
    private fun texts() = allNodes().flatMap { it.texts() }
    private fun tagged(tag: String) = allNodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
    /** Taps the clickable node that shows [text] (or is tagged [text]). */
    private fun tap(text: String) = allNodes().last { n ->
        n.config.getOrNull(SemanticsActions.OnClick) != null &&
            (n.config.getOrNull(SemanticsProperties.TestTag) == text || nodes(n).any { text in it.texts() })
    }.config[SemanticsActions.OnClick].action!!.invoke()
    private fun waitFor(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); idle() } }

    private val api = AppApiServer()
    private val accounts = AccountServer()

    @Before
    fun servers() {
        api.start()
        accounts.start()
        goOnline()
        startWithAccounts()
        MTAccount.logoutCurrentAccount()
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    /** A model made earlier (e.g. on another phone) from one uploaded photo pair through the app's own calls, then set to [status]. */
    private fun modelOnServer(status: String): String = runBlocking {
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        api.files["before.jpg"] = jpeg.toByteArray()
        api.files["after.jpg"] = jpeg.toByteArray()
        val created = HttpApi.createLora(LoraCreateReq(listOf(
            LoraGenerateInputReq("${api.base}/files/before.jpg", "${api.base}/files/after.jpg", "img-before", "img-after"))))
        val taskId = (created as OperationResult.SuccessResult).data.taskId!!
        HttpApi.updateLoraInfo(LoraUpdateInfoReq(taskId, status = status))
        taskId
    }

    /** The user signs in (their models load from the server) and opens the style-model page. */
    private fun openStyleModelPage(): LoraActivity {
        signInByEmail(accounts, "lora@example.com", AppLoginTrigger.SIDEBAR_LOGIN, ::waitFor)
        assertTrue(AccountManager.isLogin())
        recomposeOnFrames()
        return Robolectric.buildActivity(LoraActivity::class.java).setup().get()
    }

    /**
     * One sign-in per JVM: a second sign-in in the same JVM didn't load the user's data again, so the appeal answer,
     * the trial claim, cancel, restore, rename, use and retry, and the pair picker's checks run in one visit.
     */
    @Test
    fun anAppealAnswerShowsOnceModelsAreCancelledRestoredDeletedAndRetriedThroughThePairPicker() {
        val taskId = modelOnServer("Failed")
        api.replyToAppeal(taskId, "We checked your photos.")
        val training = modelOnServer("Running")
        api.loraTrainingPolls = 1000
        val paused = modelOnServer("Success").also { api.pauseLoraModel(it); api.loraTasks[it]!!.put("file_id", 77L) }
        // The user has allowed photo access and cloud upload before (the album asks for both once).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        Prefs.of("album_prefs").putBoolean("has_confirmed_cloud_upload", true)
        api.openLoraTrial("trial-1", inferLimit = 3)
        Robolectric.setupContentProvider(PhotoListAreaTest.OneImageMediaStore::class.java, MediaStore.AUTHORITY)
        var page = openStyleModelPage()
        // The answer to the user's appeal shows once and is consumed on the server.
        waitFor { "We checked your photos." in texts() }
        assertTrue(texts().toString(), "Reply to your feedback" in texts())
        tap("OK")
        waitFor { "We checked your photos." !in texts() }
        assertTrue(api.loraReplies.isEmpty())
        // The user the trial matches claims it once.
        waitFor { "Claim your free trial" in texts() }
        tap("Claim your free trial")
        waitFor { "Claim your free trial" !in texts() && ShadowToast.getTextOfLatestToast() == "Free trial claimed" }
        assertEquals(setOf(AccountManager.getUserId()), api.loraTrialClaims.keys)
        assertEquals("Free trial claimed", ShadowToast.getTextOfLatestToast())
        // The model in training shows its progress and is cancelled on the server, then leaves the list.
        waitFor { "cancel" in texts() }
        tap("cancel")
        waitFor { api.loraTasks[training]!!.getString("status") == "Cancelled" && "cancel" !in texts() }
        assertEquals("Cancelled", api.loraTasks[training]!!.getString("status"))
        assertTrue(texts().toString(), "cancel" !in texts())
        // The paused model is restored on the server.
        tap("share")
        waitFor { !api.loraTasks[paused]!!.getBoolean("can_restore") && "share" !in texts() }
        assertTrue(texts().toString(), !api.loraTasks[paused]!!.getBoolean("can_restore") && "upgrade" in texts())
        // A tap on it opens its edit sheet; a new name is saved on the server.
        allNodes().last { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null && nodes(n).any { "upgrade" in it.texts() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        waitFor { "Keep the photo's colours" in texts() }
        // A name of digits only is refused (the sheet's name rule) and nothing is saved.
        allNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("12"))
        idle()
        tap("OK")
        assertEquals("Use 1–10 characters, no spaces, @, # or :, and not only digits", ShadowToast.getTextOfLatestToast())
        allNodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Portrait"))
        idle()
        tap("OK")
        waitFor { api.loraTasks[paused]!!.optString("title") == "Portrait" }
        assertEquals("Portrait", api.loraTasks[paused]!!.getString("title"))
        // Using it: the photo picked becomes a project that the main screen opens with the model (result 102).
        tap("upgrade")
        waitFor { tagged("album_photo_cell_toggle_0") != null }
        tap("album_photo_cell_toggle_0")
        waitFor { tagged("album_bottom_next") != null }
        tap("album_bottom_next")
        waitFor { page.isFinishing }
        assertEquals(102, shadowOf(page).resultCode)
        val applied = shadowOf(page).resultIntent
        assertTrue(Picchi.mainCase.projectManager.findProject(applied.getStringExtra("extra_apply_lora_project_id")!!) != null)
        assertEquals(77L, applied.getLongExtra("extra_apply_lora_id", 0))
        page = Robolectric.buildActivity(LoraActivity::class.java).setup().get()
        waitFor { "upgrade" in texts() }
        // Leaving after a model was submitted (a submit needs the face engine: its flag stands for it) offers
        // the server's retention material; the photo picked for it becomes a project the main screen opens with it (101).
        File(Picchi.konnectIo.createDirectory("popup_resource"), "popup_distribution.json").writeText("""{"style_dna_creation_retention_popups":
            [{"id":"film","title":"Film look","description":"Warm grain","cover_image":"${api.base}/files/before.jpg",
            "button_text":"Try it","type":"prompt","prompt_material":{"prompt_text":"film look"}}]}""")
        Picchi.mainCase.popupManager.loadConfig()
        ViewModelProvider(page)[LoraViewModel::class.java].setCreationVisible(true)
        idle()
        page.onBackPressedDispatcher.onBackPressed()
        waitFor { "Try it" in texts() }
        tap("Try it")
        waitFor { tagged("album_photo_cell_toggle_0") != null }
        tap("album_photo_cell_toggle_0")
        waitFor { tagged("album_bottom_next") != null }
        tap("album_bottom_next")
        waitFor { page.isFinishing }
        assertEquals(101, shadowOf(page).resultCode)
        val retained = shadowOf(page).resultIntent
        assertEquals("film", retained.getStringExtra("extra_retention_material_id"))
        assertTrue(Picchi.mainCase.projectManager.findProject(retained.getStringExtra("extra_retention_project_id")!!) != null)
        page = Robolectric.buildActivity(LoraActivity::class.java).setup().get()
        waitFor { "upgrade" in texts() }
        // The restored model is deleted from the page (long press, then the confirmation) and is gone on the server.
        allNodes().last { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null && nodes(n).any { "upgrade" in it.texts() } }
            .config[SemanticsActions.OnLongClick].action!!.invoke()
        waitFor { "Delete this style model?" in texts() }
        tap("Delete")
        waitFor { api.loraTasks[paused]!!.getLong("deleted_at") != 0L && "upgrade" !in texts() }
        assertTrue(texts().toString(), api.loraTasks[paused]!!.getLong("deleted_at") != 0L && "upgrade" !in texts())
        // The failed model's retry downloads its pair from the server into the creation list.
        waitFor { "retry" in texts() }
        tap("retry")
        waitFor { "Retry" in texts() }
        tap("Retry")
        // The picker holds the pair; finishing with fewer than every pair filled is refused.
        waitFor { tagged("album_lora_confirm") != null }
        assertTrue(tagged("album_lora_item_content_0_0") != null)
        tap("album_lora_confirm")
        waitFor { ShadowToast.getTextOfLatestToast() == "Please fill every photo pair first." }
        assertEquals("Please fill every photo pair first.", ShadowToast.getTextOfLatestToast())
    }
}
