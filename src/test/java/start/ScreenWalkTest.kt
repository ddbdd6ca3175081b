package start

import android.app.Activity
import android.content.Intent
import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.api.server.AppApiServer
import app.prefs.Prefs
import app.push.server.PushServer
import com.renvozo.library.account.activity.login.AccountSdkLoginEmailCodeActivity
import com.renvozo.library.account.activity.login.AccountSdkPlatformLoginActivity
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.library.talnenix.server.SubscriptionServer
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.business.useragreement.UserAgreementActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The way in from the first start on a 360 x 740 dp phone, by touch: agreement, onboarding, the main screen, its sidebar,
 * the login entry, the platform page and its e-mail page. Each control must have a size, lie in the window and take the
 * touch given at its centre (the next screen opens, or the field gets focus).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class ScreenWalkTest {
    private val accounts = AccountServer()
    private val api = AppApiServer()
    private val subscriptions = SubscriptionServer(accounts)
    private val push = PushServer()

    /** The server replacements that the start program runs (StartProgram). */
    @Before
    fun startServers() {
        accounts.start(); api.start(); subscriptions.start(); push.start(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServers() {
        push.stop(); subscriptions.stop(); api.stop(); accounts.stop()
    }

    /** Touches [bounds] (in [root]'s window; [screen] is the window's place on the screen) with a finger down and up. */
    private fun touch(root: View, bounds: RectF, screen: IntArray, what: String) {
        val metrics = root.resources.displayMetrics
        val onScreen = RectF(bounds).apply { offset(screen[0].toFloat(), screen[1].toFloat()) }
        assertTrue("$what is 0 px: $onScreen", bounds.width() > 0 && bounds.height() > 0)
        assertTrue("$what is off the ${metrics.widthPixels}x${metrics.heightPixels} px window: $onScreen",
            RectF(0f, 0f, metrics.widthPixels.toFloat(), metrics.heightPixels.toFloat()).contains(onScreen))
        val at = IntArray(2).also { root.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        for ((action, time) in listOf(MotionEvent.ACTION_DOWN to t, MotionEvent.ACTION_UP to t + 50)) {
            val event = MotionEvent.obtain(t, time, action, bounds.centerX() - at[0], bounds.centerY() - at[1], 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }

    /** Touches view [v] at its centre through its window's decor view. */
    private fun touch(v: View, what: String) {
        val inWindow = IntArray(2).also { v.getLocationInWindow(it) }
        val onScreen = IntArray(2).also { v.getLocationOnScreen(it) }
        val bounds = RectF(inWindow[0].toFloat(), inWindow[1].toFloat(), inWindow[0] + v.width.toFloat(), inWindow[1] + v.height.toFloat())
        touch(v.rootView, bounds, intArrayOf(onScreen[0] - inWindow[0], onScreen[1] - inWindow[1]), what)
    }

    /** Touches the Compose node of [activity] showing [text] or tagged [text] at the centre of its bounds. */
    private fun touch(activity: Activity, text: String) {
        val (root, node) = composeNodes(activity).last { (_, n) ->
            n.config.getOrNull(SemanticsProperties.TestTag) == text || n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        val b = node.boundsInWindow
        val inWindow = IntArray(2).also { root.getLocationInWindow(it) }
        val onScreen = IntArray(2).also { root.getLocationOnScreen(it) }
        touch(root, RectF(b.left, b.top, b.right, b.bottom), intArrayOf(onScreen[0] - inWindow[0], onScreen[1] - inWindow[1]), "\"$text\"")
    }

    private fun composeNodes(activity: Activity): List<Pair<View, SemanticsNode>> = roots(activity.window.decorView)
        .onEach { it.measureAndLayoutForTest() }.flatMap { r -> nodes(r.semanticsOwner.unmergedRootSemanticsNode).map { (r as View) to it } }

    private fun texts(activity: Activity) = composeNodes(activity).mapNotNull { it.second.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

    /** The activity that [from] started, shown as the system shows it. */
    private fun opened(from: Activity): Activity {
        var intent: Intent? = null
        waitFor { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
        if (cls == MainActivity::class.java) { ShadowChoreographer.setPaused(true); recomposeOnFrames() }
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    @Test
    fun theWayInFromTheFirstStartToTheEmailCodePageIsTouchable() {
        val app = RuntimeEnvironment.getApplication()
        // A first start: nothing agreed, no onboarding done (the stores can outlive one test's application).
        Prefs.remove("agreed_to_policy")
        Prefs.of("picchi_shared_prefs").remove("OnboardingManager.hasCompletedOnboarding")
        goOnline()
        MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        val agreement = opened(splash)
        assertTrue(agreement is UserAgreementActivity)
        touch(agreement, "Agree")
        MTAccount.setAPIEnv(2)
        val onboarding = opened(agreement)
        assertTrue(onboarding is OnboardingActivity)
        for (button in listOf("Next", "Next")) {
            val before = texts(onboarding)
            touch(onboarding, button)
            assertNotEquals("\"$button\" turned no page", before, texts(onboarding))
        }
        touch(onboarding, "Start creating")
        // On a first start the cold-start subscription (days 1-2 after install) is not due: the flow goes on to the main screen.
        val main = opened(onboarding)
        assertTrue(main is MainActivity)

        touch(main, "home_notify_banner_menu")
        assertTrue("the sidebar did not open", composeNodes(main).any { it.second.config.getOrNull(SemanticsProperties.TestTag) == "sidebar_scrim_dismiss" })
        touch(main, "sidebar_login_center")
        val platforms = opened(main)
        assertTrue(platforms is AccountSdkPlatformLoginActivity)

        touch(find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!, "the e-mail entry")
        val page = opened(platforms)
        assertTrue(page is AccountSdkLoginEmailCodeActivity)
        fun view(name: String) = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!
        touch(view("et_register_email"), "et_register_email")
        assertTrue("et_register_email did not get the touch", view("et_register_email").isFocused)
        (view("et_register_email") as EditText).setText("walk@example.com")
        touch(view("btn_verify_code"), "btn_verify_code")
        val tip = ShadowDialog.getLatestDialog()
        assertTrue("btn_verify_code did not get the touch", tip?.isShowing == true)
        touch(find(tip.window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!, "\"Agree and log in\"")
        waitFor { accounts.mailedCode("walk@example.com") != null && view("et_login_verify_code").isShown }
        touch(view("et_login_verify_code"), "et_login_verify_code")
        assertTrue("et_login_verify_code did not get the touch", view("et_login_verify_code").isFocused)
    }
}
