package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import agent.display.PopupState
import android.app.Activity
import android.content.ContentUris
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.album.model.AlbumAsset
import app.album.model.AlbumSelectionResult
import app.api.server.AppApiServer
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.solratro.screen.AddImageEntryAction
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.ByteArrayOutputStream
import java.io.File

/** Editor jobs 4 and 6: a photo added from the album joins the canvas, and the canvas is saved to the gallery. */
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

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun next(from: Activity): Activity = shadowOf(from).nextStartedActivity.let {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
    }

    /** Signs in by e-mail through the login page, with the code the account server mails (as LoraJobsTest). */
    private fun signIn(email: String) {
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        val platforms = next(host)
        find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!.performClick()
        val page = next(platforms)
        fun view(name: String) = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!
        (view("et_register_email") as EditText).setText(email)
        view("btn_verify_code").performClick()
        ShadowLooper.idleMainLooper()
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
        idleUntil { accounts.mailedCode(email) != null }
        (view("et_login_verify_code") as EditText).setText(accounts.mailedCode(email))
        view("btn_login_email").performClick()
        idleUntil { AccountManager.isLogin() && Picchi.providerHolder.hasBothUrls() }
    }

    private fun photo(name: String, color: Int) = File(RuntimeEnvironment.getApplication().cacheDir, name).also { f ->
        val bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** One sign-in per JVM (see LoraJobsTest), so the signed-out save and both jobs run in one visit. */
    @Test
    fun aSignedOutSaveAsksForLoginAndASignedInUserAddsAPhotoAndSavesBoth() {
        api.start()
        accounts.start()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DebugEnvConfig.env = Env.TEST
        MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
        AppStartup.instance.onAgreedToPolicy()
        shadowOf(Looper.getMainLooper()).idle()
        MTAccount.setAPIEnv(2)
        MTAccount.logoutCurrentAccount()

        // Signed out, a save asks for login first.
        val signedOut = SolraTroViewModel()
        val popup = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) { signedOut.eventManager.tipEventsFlow.first() }
        signedOut.onSave({}, {}, null)
        idleUntil { popup.isCompleted }
        assertEquals(AppLoginTrigger.SAVE, (runBlocking { popup.await() } as PopupState.LoginRequired).loginTrigger)

        signIn("editor@example.com")
        val project = runBlocking {
            (Picchi.mainCase.projectManager.createPhotoFileConversations(listOf(photo("first.jpg", Color.RED).path), emptyMap(), true)
                as OperationResult.SuccessResult).data
        }
        val vm = SolraTroViewModel()
        vm.openProject(project.id)
        fun count() = (vm.canvasState.value as? CanvasState.Ready)?.canvasUIState?.conversationCount ?: 0
        idleUntil { count() == 1 }

        // Job 4: the canvas's add entry opens the album for this project; the picked photo joins it.
        val main = MainEventViewModel()
        AddImageEntryAction(vm, app.resources, main)()
        val second = Uri.fromFile(photo("second.jpg", Color.BLUE))
        val added = runBlocking { main.checkSelection(AlbumSelectionResult(listOf(AlbumAsset.IdUriAsset(second, 2L)))) }
        assertTrue(added.toString(), added.shouldContinue)
        idleUntil { count() == 2 }
        assertEquals(2, count())

        // Job 6: both pictures go to the gallery, then the save page gets their paths.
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
