package com.renvozo.library.account.hogger

import android.app.Activity
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.webview.openWebPage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import start.find
import start.settle
import start.startWithAccounts
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AdLoginFromWebPageTest {
    private val server = AccountServer()

    @Before
    fun setUp() {
        server.start()
        // The program's start once the user agrees: AccountInitializer starts the account SDK (its
        // mt-hogger script) and the app's account event handler.
        startWithAccounts()
        MTAccount.logoutCurrentAccount()
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        server.stop()
    }

    @Test
    fun aPagesPopupLoginOpensTheAdHalfScreenWhoseTextedCodeSignsInAndAnswersThePage() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "ad.png")
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = openWebPage(host)
        val web = shadowOf(webView)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://loginMeituAccount?handler=5"))
        web.lastEvaluatedJavascriptCallback.onReceiveValue("""{"type":"popup","popupTitleImage":"${picture.toURI()}"}""")

        // Once its picture has loaded, the ad half-screen opens.
        var intent: android.content.Intent? = null
        settle { shadowOf(host).nextStartedActivity?.also { intent = it } != null }
        assertEquals(AccountSdkAdLoginScreenActivity::class.java.name, intent!!.component!!.className)
        val page: Activity = Robolectric.buildActivity(AccountSdkAdLoginScreenActivity::class.java, intent).setup().get()
        settle()
        // The ad page's SMS input has no area-code picker: it texts +86 numbers.
        (find(page.window.decorView) { it.id == page.resources.getIdentifier("et_login_phone", "id", page.packageName) } as EditText).setText("13800138000")
        find(page.window.decorView) { it.id == page.resources.getIdentifier("btn_login_get_sms", "id", page.packageName) }!!.performClick()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
            find(d.window!!.decorView) { (it as? TextView)?.text?.startsWith("Agree and ") == true }?.performClick()
        }
        settle()
        (find(page.window.decorView) { it is EditText && it.isShown } as EditText).setText(server.textedCode("86", "13800138000"))
        settle { "\"handler\":\"5\"" in web.lastEvaluatedJavascript.orEmpty() }

        assertTrue(AccountManager.isLogin())
        // The page gets its answer: code 0.
        assertTrue(web.lastEvaluatedJavascript, "\"code\":0" in web.lastEvaluatedJavascript)
    }

    @Test
    fun aPagesPopupLoginWhosePictureCannotLoadOpensTheLoginPageInstead() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val webView = openWebPage(host)
        val web = shadowOf(webView)
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(webView, "mt-hogger://loginMeituAccount?handler=5"))
        web.lastEvaluatedJavascriptCallback.onReceiveValue("""{"type":"popup","popupTitleImage":"${File(app.cacheDir, "missing.png").toURI()}"}""")

        // The picture is not there: a login page opens all the same, so the page gets its answer from it.
        var intent: android.content.Intent? = null
        settle { shadowOf(host).nextStartedActivity?.also { intent = it } != null }
        assertNotNull(intent)
        assertNotEquals(AccountSdkAdLoginScreenActivity::class.java.name, intent!!.component!!.className)
    }
}
