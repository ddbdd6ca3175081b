package com.renvozo.library.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.AccountInitInfo
import com.renvozo.library.account.open.DefaultLoginScene
import com.renvozo.library.account.open.DeviceMessage
import com.renvozo.library.account.open.LoginBuilder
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
        // The SDK's token store outlives one test's application.
        MTAccount.logoutCurrentAccount()
        // So is the platform page's double-tap guard: start from its fresh value, not the last test's tap.
        AccountSdkBaseFragment::class.java.getDeclaredField("isProcessing").apply { isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        server.stop()
    }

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
    fun signOutClearsTheAccountAndTheNextLoginOpensTheRememberedEmailPage() {
        openEmailPage()
        requestCode("bo@example.com")
        signIn(server.mailedCode("bo@example.com")!!)
        assertTrue(MTAccount.isLogin())

        MTAccount.logout()
        ShadowLooper.idleMainLooper()
        assertFalse(AccountManager.isLogin())
        assertNull(AccountManager.getAccessToken())
        assertEquals("", AccountManager.getUserId())

        // The next login entry remembers the e-mail user: it goes straight to the e-mail page.
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        page = next(host)
        assertTrue(page is AccountSdkLoginEmailCodeActivity)
        assertEquals("bo@example.com", (view("et_register_email") as EditText).text.toString())
    }

    @Test
    fun thePhoneLoginPageOpensHelpAndSignsInWithTheCodeTextedToThePickedAreaCode() {
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.login(host, LoginBuilder().setLoginScene(DefaultLoginScene.PHONE))
        page = next(host)
        assertTrue(page is AccountSdkLoginSmsActivity)
        // The top bar's right button is the help entry.
        val bar = view("accountsdk_login_top_bar") as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) }.last { it.isShown && it.hasOnClickListeners() }.performClick()
        assertTrue(next(page) is AccountSdkHelpCenterActivity)

        view("tv_login_areacode").performClick()
        val pick = shadowOf(page).nextStartedActivity
        val codes = Robolectric.buildActivity(AccountSdkMobilePhoneCodeActivity::class.java, pick).setup().get()
        val list = find(codes.window.decorView) { it is ListView } as ListView
        val japan = (0 until list.childCount).first { (list.getChildAt(it) as TextView).text.endsWith("+81") }
        list.performItemClick(list.getChildAt(japan), japan, list.getItemIdAtPosition(japan))
        shadowOf(page).receiveResult(pick, shadowOf(codes).resultCode, shadowOf(codes).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals("+81", (view("tv_login_areacode") as TextView).text.toString())

        (view("et_login_phone") as EditText).setText("9012345678")
        view("btn_login_get_sms").performClick()
        ShadowLooper.idleMainLooper()
        find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
        settle()
        (find(page.window.decorView) { it is EditText && it.isShown } as EditText).setText(server.textedCode("81", "9012345678"))
        settle()
        assertTrue(AccountManager.isLogin())
        assertTrue(page.isFinishing)
    }

    @Test
    fun aSignedInUserOpensSwitchAccountAndBindPhone() {
        openEmailPage()
        requestCode("cy@example.com")
        signIn(server.mailedCode("cy@example.com")!!)
        val host = Robolectric.buildActivity(Activity::class.java).create().get()

        MTAccount.startSwitchAccountActivity(host)
        assertTrue(next(host) is SwitchAccountActivity)
        MTAccount.bindPhone(host, BindUIMode.CANCEL_AND_BIND, true)
        page = next(host)
        assertTrue(page is AccountSdkBindActivity)
        assertTrue(view("et_login_phone").isShown)
    }
}
