package com.renvozo.library.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.activity.AccountSdkExtra
import com.renvozo.library.account.activity.AccountSdkWebViewActivity
import com.renvozo.library.account.activity.SwitchAccountActivity
import com.renvozo.library.account.fragment.AccountSdkWebViewFragment
import com.renvozo.library.account.activity.bind.AccountSdkBindActivity
import com.renvozo.library.account.activity.help.AccountSdkHelpCenterActivity
import com.renvozo.library.account.activity.help.AccountSdkFAQActivity
import com.renvozo.library.account.activity.help.AccountSdkLogoffResultActivity
import com.renvozo.library.account.activity.AccountSdkQueryResultActivity
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginSmsActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginPhoneActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginRecentActivity
import com.renvozo.library.account.activity.login.AccountSdkRegisterEmailActivity
import com.renvozo.library.account.activity.verify.AccountSdkVerifyEmailActivity
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.common.enums.BindUIMode
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean
import com.renvozo.library.account.bean.AccountSdkLoginSuccessBean
import com.renvozo.library.account.open.AccountInitInfo
import com.renvozo.library.account.open.OnLoginInfoCallback
import com.renvozo.library.account.util.AccountSdkRefreshTokenUtil
import com.renvozo.library.account.util.AccountSdkConfigurationUtil
import com.renvozo.library.account.util.AccountSdkAppUtils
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
import start.find
import start.next
import android.content.Intent
import android.view.KeyEvent
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginDialogFragment
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import org.junit.Assert.assertNotNull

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
        // The configuration the SDK keeps outlives the test: hand out the defaults again.
        if (server.appConfig.isNotEmpty()) {
            server.appConfig.clear()
            MTAccount.getConfig(RuntimeEnvironment.getApplication())
            settle()
        }
        MTAccount.logoutCurrentAccount()
        server.stop()
    }

    private fun view(name: String): View = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!

    private fun settle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    private fun string(name: String) = page.getString(page.resources.getIdentifier(name, "string", page.packageName))

    /** The top bar's right button is the help entry. */
    private fun openHelp(): Activity {
        val bar = view("accountsdk_login_top_bar") as ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) }.last { it.isShown && it.hasOnClickListeners() }.performClick()
        return next(page)
    }

    /** Taps the view showing [text] (or the nearest parent that takes taps). */
    private fun tapText(text: String) {
        var v: View? = find(page.window.decorView) { (it as? TextView)?.text?.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        settle()
    }

    /** Taps the text in the latest dialog, if it is showing and has it. */
    private fun tapInDialog(match: (String) -> Boolean) {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
            find(d.window!!.decorView) { (it as? TextView)?.text?.toString()?.let(match) == true }?.performClick()
        }
        settle()
    }

    /** Taps the button, agreeing to the rules if the agreement tip comes first. */
    private fun tapAgreeing(button: String) {
        view(button).performClick()
        ShadowLooper.idleMainLooper()
        tapInDialog { it.startsWith("Agree and ") }
    }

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
        assertTrue(openHelp() is AccountSdkHelpCenterActivity)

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
    fun aSignedInUserOpensSwitchAccountAndBindsAPhoneWithTheTextedCode() {
        openEmailPage()
        requestCode("cy@example.com")
        signIn(server.mailedCode("cy@example.com")!!)
        val host = Robolectric.buildActivity(Activity::class.java).create().get()

        MTAccount.startSwitchAccountActivity(host)
        assertTrue(next(host) is SwitchAccountActivity)
        MTAccount.bindPhone(host, BindUIMode.CANCEL_AND_BIND, true)
        page = next(host)
        assertTrue(page is AccountSdkBindActivity)
        // The code texted to the phone binds it to the signed-in account.
        val cc = (view("tv_login_areacode") as TextView).text.trim('+', ' ').toString()
        (view("et_login_phone") as EditText).setText("9012345678")
        tapAgreeing("btn_login_get_sms")
        (find(page.window.decorView) { it is EditText && it.isShown } as EditText).setText(server.textedCode(cc, "9012345678"))
        settle()
        assertEquals("$cc 9012345678", server.boundPhone(MTAccount.getUserId().toLong()))
        assertEquals("9012345678", MTAccount.getUserBean(false).phone)
    }

    @Test
    fun thePhonePagesPasswordLinkSignsInWithTheRegisteredPasswordOnly() {
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.login(host, LoginBuilder().setLoginScene(DefaultLoginScene.PHONE))
        page = next(host)
        listOf("tv_login_by_password", "btn_login_by_password").map { view(it) }.first { it.isShown }.performClick()
        page = next(page)
        assertTrue(page is AccountSdkLoginPhoneActivity)
        // An account of the area code the page offers (the last one picked, or the suggested one).
        server.register((view("tv_login_phone_areacode") as TextView).text.trim('+', ' ').toString() + " 13800138000", "secret123")
        (view("et_login_phone_num") as EditText).setText("13800138000")
        (view("et_login_phone_password") as EditText).setText("secret124")
        tapAgreeing("btn_login")
        // The server's refusal shows the wrong-password dialog.
        val wrongPassword = string("accountsdk_login_phone_error_pwd")
        assertTrue(find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text?.toString() == wrongPassword } != null)
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(AccountManager.isLogin())

        (view("et_login_phone_password") as EditText).setText("secret123")
        tapAgreeing("btn_login")
        assertTrue(AccountManager.isLogin())
        assertEquals("13800138000", MTAccount.getUserBean(false).phone)
    }

    @Test
    fun theEmailPasswordPageRegistersAStrongPasswordOnceTheMailedCodeIsEnteredAndSignsItIn() {
        // The server's configuration asks for the e-mail password page.
        server.appConfig["password_email_login"] = 1
        MTAccount.getConfig(RuntimeEnvironment.getApplication())
        settle()
        openEmailPage()
        assertTrue(page is AccountSdkLoginEmailActivity)
        view("btn_register").performClick()
        page = next(page)
        assertTrue(page is AccountSdkRegisterEmailActivity)
        (view("et_register_email") as EditText).setText("dee@example.com")
        (view("et_register_email_password") as EditText).setText("onlyletters")
        tapAgreeing("btn_register_email")
        assertEquals("password too weak", ShadowToast.getTextOfLatestToast())

        (view("et_register_email_password") as EditText).setText("letters123")
        tapAgreeing("btn_register_email")
        // The server asks for the e-mail to be verified: a code is mailed and the verify page opens.
        tapInDialog { it == string("accountsdk_verify_email_title") }
        page = next(page)
        assertTrue(page is AccountSdkVerifyEmailActivity)
        (find(page.window.decorView) { it is EditText && it.isShown } as EditText).setText(server.mailedCode("dee@example.com"))
        settle()
        assertTrue(AccountManager.isLogin())
        assertEquals("dee@example.com", MTAccount.getUserBean(false).email)

        // Signed out, the e-mail password page signs the new account in with its password.
        MTAccount.logout()
        ShadowLooper.idleMainLooper()
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        page = next(host)
        assertTrue(page is AccountSdkLoginEmailActivity)
        (view("et_login_email") as EditText).setText("dee@example.com")
        (view("et_login_email_password") as EditText).setText("letters123")
        tapAgreeing("btn_login_email")
        assertEquals("dee@example.com", MTAccount.getUserBean(false).email)
    }

    @Test
    fun aTokenDueForRefreshIsRenewedAndTheNewOneFetchesTheUserInfo() {
        // This server asks for a refresh at once.
        server.refreshAfterSeconds = 0
        openEmailPage()
        requestCode("eve@example.com")
        signIn(server.mailedCode("eve@example.com")!!)
        val first = MTAccount.getAccessToken()
        val results = mutableListOf<Any>()
        MTAccount.refreshToken(object : AccountSdkRefreshTokenUtil.RefreshTokenCallback {
            override fun onRefreshSuccess(bean: AccountSdkLoginConnectBean) { results += bean.access_token }
            override fun onRefreshFailed(e: Exception) { results += e }
        })
        settle()
        assertEquals(listOf(MTAccount.getAccessToken()), results)
        assertTrue(first != MTAccount.getAccessToken())

        MTAccount.getLoginUserInfo(object : OnLoginInfoCallback {
            override fun onLoginInfoSuccess(bean: AccountSdkLoginSuccessBean) { results += bean.user.email }
            override fun onLoginInfoFail(message: String) { results += message }
        })
        settle()
        assertEquals("eve@example.com", results.last())
    }

    @Test
    fun theHelpCentreOpensTheFaqAndTheLogOffAndLoginMethodResultsOfAPhoneVerifiedByItsTextedCode() {
        // A tall screen, so that the help centre's lists show all their rows.
        RuntimeEnvironment.setQualifiers("h1600dp")
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.login(host, LoginBuilder().setLoginScene(DefaultLoginScene.PHONE))
        page = next(host)
        val help = openHelp()
        page = help
        tapText(string("account_sdk_no_mobile_phone_verification_code_received"))
        assertTrue(next(help) is AccountSdkFAQActivity)

        tapText(string("account_sdk_query_logout_results"))
        page = next(help)
        assertTrue(page is AccountSdkLogoffResultActivity)
        val cc = (view("tv_area_code") as TextView).text.trim('+', ' ').toString()
        (view("et_phone_number") as EditText).setText("9012345678")
        view("btn_query").performClick()
        settle()
        page = next(page)
        assertTrue(page is AccountSdkVerifyPhoneActivity)
        (find(page.window.decorView) { it is EditText && it.isShown } as EditText).setText(server.textedCode(cc, "9012345678"))
        settle()
        page = next(page)
        assertTrue(page is AccountSdkQueryResultActivity)
        assertTrue(find(page.window.decorView) { (it as? TextView)?.text?.toString() == "No account uses this phone" } != null)

        // The login-method query shows how the phone's account signs in.
        page = help
        tapText(string("accountsdk_query_login_method"))
        page = next(help)
        view("btn_query").performClick()
        page = next(page)
        val code = (view("tv_login_phone_areacode") as TextView).text.trim('+', ' ').toString()
        server.register("$code 9012345678", "secret123")
        (view("et_login_phone_num") as EditText).setText("9012345678")
        view("btn_submit").performClick()
        settle()
        page = next(page)
        (find(page.window.decorView) { it is EditText && it.isShown } as EditText).setText(server.textedCode(code, "9012345678"))
        settle()
        page = next(page)
        assertTrue(find(page.window.decorView) { (it as? TextView)?.text?.contains("+$code 9012345678") == true } != null)
    }

    @Test
    fun theSwitchPageAndTheRecentPageSignAnEarlierAccountInAgainByItsDevicePassword() {
        openEmailPage()
        requestCode("hal@example.com")
        signIn(server.mailedCode("hal@example.com")!!)
        val hal = MTAccount.getUserId()
        MTAccount.logout()
        ShadowLooper.idleMainLooper()
        // The next login entry opens the remembered e-mail page; another account signs in there.
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        page = next(host)
        requestCode("gus@example.com")
        signIn(server.mailedCode("gus@example.com")!!)

        MTAccount.startSwitchAccountActivity(host)
        page = next(host)
        settle()
        tapText(AccountSdkAppUtils.getEncodeNickName("hal"))
        assertEquals(hal, MTAccount.getUserId())

        // With the server's silent login on, the login entry offers the last account.
        server.appConfig["silent_login"] = 1
        MTAccount.getConfig(RuntimeEnvironment.getApplication())
        settle()
        MTAccount.logout()
        ShadowLooper.idleMainLooper()
        AccountManager.openLoginPage(host, AppLoginTrigger.SIDEBAR_LOGIN)
        page = next(host)
        assertTrue(page is AccountSdkLoginRecentActivity)
        tapText(AccountSdkAppUtils.getEncodeNickName("hal"))
        tapInDialog { it.startsWith("Agree and ") }
        assertEquals(hal, MTAccount.getUserId())
    }

    @Test
    fun theAccountAndSecurityPageRunsTheAccountCommandsItsPageSends() {
        openEmailPage()
        requestCode("ida@example.com")
        signIn(server.mailedCode("ida@example.com")!!)
        // As the settings page's account row does for a signed-in user.
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.startAccountAndSecurityActivity(host)
        page = next(host)
        assertTrue(page is AccountSdkWebViewActivity)
        // The H5 bundle isn't in the tree: the commands its page would send are given to the page's fragment.
        val web = (page as FragmentActivity).supportFragmentManager.fragments.first { it is AccountSdkWebViewFragment } as AccountSdkWebViewFragment
        assertTrue(web.progressJS("mtcommand://accountOpenSwitchAccountList"))
        settle()
        assertTrue(next(page) is SwitchAccountActivity)
        assertTrue(web.progressJS("mtcommand://accountLogout"))
        settle()
        assertFalse(AccountManager.isLogin())
    }

    @Test
    fun aSignedOutLoginStatusCheckIsAnsweredOnceWithFalse() {
        val answers = mutableListOf<Boolean>()
        MTAccount.getLoginStatus { answers += it }
        settle()
        assertEquals(listOf(false), answers)
    }

    @Test
    fun anAreaCodeRequestTheServerCannotAnswerKeepsTheDefaultAreaCode() {
        AccountSdkConfigurationUtil.getAreaCode(RuntimeEnvironment.getApplication())
        settle()
        assertEquals("86", AccountSdkConfigurationUtil.DEFAULT_AREA_CODE)
    }

    @Test
    fun aJumpToAnAccountH5PageOpensThatPage() {
        // As the blocked-account dialog's "Appeal" does.
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.jump(host, "index.html#/client/dispatch?action=account_appeal")
        val extra = shadowOf(host).nextStartedActivity.getParcelableExtra<AccountSdkExtra>("AccountSdkExtra")!!
        assertEquals(AccountSdkWebViewActivity.getLocalOrDevUrl(null) + "#/client/dispatch?action=account_appeal", extra.url)
    }

    @Test
    fun thePagesChangePhoneCommandOpensThePhoneCheckOnce() {
        openEmailPage()
        requestCode("joy@example.com")
        signIn(server.mailedCode("joy@example.com")!!)
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.startAccountAndSecurityActivity(host)
        page = next(host)
        val web = (page as FragmentActivity).supportFragmentManager.fragments.first { it is AccountSdkWebViewFragment } as AccountSdkWebViewFragment
        assertTrue(web.progressJS("mtcommand://accountChangePhone"))
        settle()
        assertEquals(AccountSdkBindActivity::class.java.name, shadowOf(page).nextStartedActivity?.component?.className)
        assertNull(shadowOf(page).nextStartedActivity)
    }

    /** The phone page of the help centre's login-method query. */
    private fun openLoginMethodPhonePage() {
        RuntimeEnvironment.setQualifiers("h1600dp")
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.login(host, LoginBuilder().setLoginScene(DefaultLoginScene.PHONE))
        page = next(host)
        val help = openHelp()
        page = help
        tapText(string("accountsdk_query_login_method"))
        page = next(help)
        view("btn_query").performClick()
        page = next(page)
        assertTrue(page is AccountSdkInputPhoneActivity)
    }

    /** Picks the area code ending in [suffix] in the area code list. */
    private fun pickAreaCode(suffix: String) {
        view("tv_login_phone_areacode").performClick()
        val pick = shadowOf(page).nextStartedActivity
        val codes = Robolectric.buildActivity(AccountSdkMobilePhoneCodeActivity::class.java, pick).setup().get()
        val list = find(codes.window.decorView) { it is ListView } as ListView
        val at = (0 until list.childCount).first { (list.getChildAt(it) as TextView).text.endsWith(suffix) }
        list.performItemClick(list.getChildAt(at), at, list.getItemIdAtPosition(at))
        shadowOf(page).receiveResult(pick, shadowOf(codes).resultCode, shadowOf(codes).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun anAreaCodePickedAfterTheNumberIsTypedIsTheOneTheCodeIsTextedTo() {
        openLoginMethodPhonePage()
        (view("et_login_phone_num") as EditText).setText("9012345678")
        pickAreaCode("+81")
        view("btn_submit").performClick()
        settle()
        assertNotNull(server.textedCode("81", "9012345678"))
    }

    @Test
    fun theTopBarBackOfTheTextedCodePageAsksBeforeLeavingWhileTheCountdownRuns() {
        openLoginMethodPhonePage()
        val cc = (view("tv_login_phone_areacode") as TextView).text.trim('+', ' ').toString()
        (view("et_login_phone_num") as EditText).setText("9012345678")
        view("btn_submit").performClick()
        settle()
        page = next(page)
        assertTrue(page is AccountSdkVerifyPhoneActivity)
        assertNotNull(server.textedCode(cc, "9012345678"))

        // The top bar's back button passes no key event.
        val bar = view("accountsdk_login_top_bar") as AccountSdkNewTopBar
        val binding = AccountSdkNewTopBar::class.java.getDeclaredField("dataBinding").apply { isAccessible = true }.get(bar)
        (binding.javaClass.getField("ivLeftBtn").get(binding) as View).performClick()
        ShadowLooper.idleMainLooper()
        val content = string("accountsdk_login_verify_dialog_content")
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertNotNull(find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text?.toString() == content })
        assertFalse(page.isFinishing)
    }

    @Test
    fun theHalfScreenLoginKeepsItsSecondPageWhenRecreatedAndBackReturnsToTheFirst() {
        val session = LoginSession(LoginBuilder(UI.HALF_SCREEN))
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountSdkLoginScreenActivity::class.java)
            .putExtra("login_session", session).putExtra("page", 2)
        val controller = Robolectric.buildActivity(AccountSdkLoginScreenActivity::class.java, intent).setup()
        val first = controller.get().getTop()!!
        // As the router does when a page moves on to a next one.
        controller.get().openNewLoginFragment(2, first, session)
        settle()

        // Rotated: the page the user is on stays, over the first one, with one agreement view.
        val screen = controller.recreate().get()
        settle()
        val pages = screen.supportFragmentManager.fragments.filter { it.id == R.id.fly_content }
        assertEquals(listOf(true, false), pages.map { it.isHidden })
        assertTrue(pages.all { it is PlatformLoginDialogFragment })
        assertEquals(pages[1], screen.getTop())
        assertEquals(1, pages[1].childFragmentManager.fragments.count { it is AccountAgreeRuleFragment })

        // Back still returns to the first page.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertEquals(pages[0], screen.getTop())
        assertFalse(pages[0].isHidden)
        assertFalse(screen.isFinishing)
    }
}
