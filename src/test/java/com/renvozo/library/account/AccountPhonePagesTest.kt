package com.renvozo.library.account

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.renvozo.library.account.activity.AccountSdkInputPhoneActivity
import com.renvozo.library.account.activity.screen.AccountSdkLoginScreenActivity
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginDialogFragment
import com.renvozo.library.account.activity.verify.AccountSdkVerifyPhoneActivity
import com.renvozo.library.account.city.activity.AccountSdkMobilePhoneCodeActivity
import com.renvozo.library.account.activity.screen.fragment.AccountAgreeRuleFragment
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.AccountInitInfo
import com.renvozo.library.account.open.DefaultLoginScene
import com.renvozo.library.account.open.DeviceMessage
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.util.login.LoginSession
import com.renvozo.library.account.server.AccountServer
import com.renvozo.library.account.widget.AccountSdkNewTopBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import start.find
import start.next

/** The help centre's phone pages: the phone input of the login-method query and the texted-code page after it. */
@RunWith(RobolectricTestRunner::class)
class AccountPhonePagesTest {
    private val server = AccountServer()
    private lateinit var page: Activity

    @Before
    fun setUp() {
        server.start()
        MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
        MTAccount.init(RuntimeEnvironment.getApplication(), AccountInitInfo.Builder("picchi_android", DeviceMessage("")).build())
        MTAccount.setAPIEnv(2)
        MTAccount.logoutCurrentAccount()
        AccountSdkBaseFragment::class.java.getDeclaredField("isProcessing").apply { isAccessible = true }.setLong(null, 0L)
    }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        server.stop()
    }

    private fun view(name: String): View = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!

    private fun settle() = repeat(40) { ShadowLooper.idleMainLooper(); Thread.sleep(25) }

    private fun string(name: String) = page.getString(page.resources.getIdentifier(name, "string", page.packageName))

    /** The phone page of the help centre's login-method query. */
    private fun openLoginMethodPhonePage() {
        RuntimeEnvironment.setQualifiers("h1600dp")
        val host = Robolectric.buildActivity(Activity::class.java).create().get()
        MTAccount.login(host, LoginBuilder().setLoginScene(DefaultLoginScene.PHONE))
        page = next(host)
        val bar = view("accountsdk_login_top_bar") as android.view.ViewGroup
        (0 until bar.childCount).map { bar.getChildAt(it) }.last { it.isShown && it.hasOnClickListeners() }.performClick()
        val help = next(page)
        page = help
        val text = string("accountsdk_query_login_method")
        var v: View? = find(page.window.decorView) { (it as? TextView)?.text?.toString() == text }
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        settle()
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
