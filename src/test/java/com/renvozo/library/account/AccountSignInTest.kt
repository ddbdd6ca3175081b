package com.renvozo.library.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.AccountInitInfo
import com.renvozo.library.account.open.DeviceMessage
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountSignInTest {
    private val server = AccountServer()
    private lateinit var page: Activity

    @Before
    fun setUp() {
        server.start()
        // As AccountInitializer does at the program's start; the manifest carries no client id yet.
        MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
        MTAccount.init(RuntimeEnvironment.getApplication(), AccountInitInfo.Builder("picchi_android", DeviceMessage("")).build())
        MTAccount.setAPIEnv(2)
    }

    @After
    fun tearDown() = server.stop()

    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    private fun view(name: String): View = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!

    private fun settle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    /** The sidebar's login entry, then the e-mail entry of the platform page. */
    private fun openEmailPage() {
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        val platforms = next(host)
        assertTrue(platforms is AccountSdkPlatformLoginActivity)
        find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!.performClick()
        page = next(platforms)
    }

    private fun requestCode(email: String) {
        (view("et_register_email") as EditText).setText(email)
        view("btn_verify_code").performClick()
        ShadowLooper.idleMainLooper()
        // The agreement tip comes first; agreeing sends the code.
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
        settle()
    }

    private fun signIn(code: String) {
        (view("et_login_verify_code") as EditText).setText(code)
        view("btn_login_email").performClick()
        settle()
    }

    @Test
    fun theLoginEntryOpensThePlatformPageAndItsEmailPageShowsItsFields() {
        openEmailPage()
        assertTrue(page is AccountSdkLoginEmailCodeActivity)
        assertEquals(View.VISIBLE, view("et_register_email").visibility)
        assertTrue(view("btn_verify_code").isShown)
    }

    @Test
    fun aWrongCodeIsRefusedByTheServerAndTheMailedCodeSignsIn() {
        openEmailPage()
        requestCode("ann@example.com")
        val code = server.mailedCode("ann@example.com")!!
        signIn(if (code == "000000") "111111" else "000000")
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        assertFalse(AccountManager.isLogin())

        signIn(code)
        assertTrue(AccountManager.isLogin())
        assertTrue(server.isSignedIn(MTAccount.getUserId().toLong()))
        assertEquals(MTAccount.getAccessToken(), AccountManager.getAccessToken())
    }

    @Test
    fun signOutClearsTheAccountState() {
        openEmailPage()
        requestCode("bo@example.com")
        signIn(server.mailedCode("bo@example.com")!!)
        assertTrue(MTAccount.isLogin())

        MTAccount.logout()
        ShadowLooper.idleMainLooper()
        assertFalse(AccountManager.isLogin())
        assertNull(AccountManager.getAccessToken())
        assertEquals("", AccountManager.getUserId())
    }
}
