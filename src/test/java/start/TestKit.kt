package start

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MediaItem
import agent.display.NavUiState
import agent.display.ProcessingState
import agent.display.ToolbarState
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.editmessage.ProjectV2
import app.navigation.AppRoute
import app.prefs.Prefs
import com.renvozo.library.account.bean.AccountSdkPlatform
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.main.screen.mainEditorDestination
import com.renvozo.picchi.business.main.viewmodel.MainEventViewModel
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
import com.renvozo.picchi.business.sidebar.views.SidebarState
import com.renvozo.picchi.business.sidebar.views.SidebarValue
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.AccountManager
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

// Steps that several tests share: the app's start online, the e-mail sign-in, the main screen, a picked photo's project on
// the editor route, waiting on the main looper, finding views and Compose nodes.

/** The network has the internet capability a phone's has, and the app's environment switch picks the test hosts, which the server replacements answer. */
fun goOnline() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    DebugEnvConfig.env = Env.TEST
}

/** The user agrees to the policy on a first start (no consent stored yet), and the start runs. */
fun agreeOnFirstStart() {
    Prefs.remove("agreed_to_policy")
    AppStartup.instance.onAgreedToPolicy()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The app may use the network (INTERNET granted) and its environment switch picks the test hosts. */
fun useTestHosts() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
    DebugEnvConfig.env = Env.TEST
}

/** The app started online as the user agrees (the API server replacement must be running). */
fun startOnline() {
    goOnline()
    AppStartup.instance.onAgreedToPolicy()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The app started as the user agrees, its account SDK on the account server replacement (which must be running). */
fun startWithAccounts() {
    MTAccount.setRuntimeClientBeforeInit("1189857600", "picchi-test-secret")
    AppStartup.instance.onAgreedToPolicy()
    shadowOf(Looper.getMainLooper()).idle()
    MTAccount.setAPIEnv(2)
}

/** A paused choreographer runs one frame per clock step: 50 frames. */
fun idle() = repeat(50) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

/** Idles the main looper until [check] holds or 10 seconds pass. */
fun idleUntil(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!check() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Idles the main looper until [until] holds, at most 100 times 30 ms apart. */
fun settle(until: () -> Boolean = { false }) {
    for (i in 0 until 100) {
        ShadowLooper.idleMainLooper()
        if (until()) return
        Thread.sleep(30)
    }
}

/** Runs the clock 100 ms at a time, 100 ms apart, until [done] holds (at most 100 times). */
fun waitFor(done: () -> Boolean) {
    var waits = 0
    while (waits++ < 100 && !done()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
}

/** The view under [v] (or [v]) that [match]es. */
fun find(v: View, match: (View) -> Boolean): View? =
    if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

/** The activity that [from] started, created and shown. */
fun next(from: Activity): Activity = shadowOf(from).nextStartedActivity.let {
    @Suppress("UNCHECKED_CAST")
    Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
}

/** The Compose root under [view]. */
fun root(view: View): RootForTest? = view as? RootForTest
    ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

/** The Compose roots under [v]. */
fun roots(v: View): List<RootForTest> = (v as? RootForTest)?.let { listOf(it) }
    ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }.orEmpty()

/** [node] and every node under it. */
fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

/** The Compose nodes of every window (the activity, its popups and dialogs), laid out first: Robolectric draws no frames. */
fun allNodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().let { wm ->
    wm.viewRootNames.flatMap { roots(wm.getRootView(it)) }
        .onEach { it.measureAndLayoutForTest() }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** The test tags on the activity's Compose screen. */
fun Activity.tags() = nodes(root(window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
    .mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

/**
 * Compose keeps one UI dispatcher per thread, bound to the first test's choreographer; each test's windows recompose
 * on frames of its own main Choreographer instead.
 */
@OptIn(InternalComposeUiApi::class)
fun recomposeOnFrames() = WindowRecomposerPolicy.setFactory { view ->
    view.createLifecycleAwareWindowRecomposer(Dispatchers.Main + AndroidUiFrameClock(Choreographer.getInstance()))
}

/** The main screen as [launch] of the launcher opens it once onboarding is done; its frames run as the clock moves ([idle]). */
fun openMainScreen(launch: Intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)): MainActivity {
    Prefs.of("picchi_shared_prefs").putBoolean("OnboardingManager.hasCompletedOnboarding", true)
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).create().get()
    ShadowChoreographer.setPaused(true)
    recomposeOnFrames()
    return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
}

/** A 64x48 photo of [color] that the user picked, a JPEG in the app's cache. */
fun pickedPhoto(color: Int = Color.RED, name: String = "picked.jpg"): File =
    File(RuntimeEnvironment.getApplication().cacheDir, name).also { f ->
        val bmp = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

/** A guest's new project of the photos at [paths], as the album's pick makes it. */
fun guestProject(vararg paths: String): ProjectV2 = runBlocking {
    Picchi.mainCase.refreshGuestState()
    (Picchi.mainCase.projectManager.createPhotoFileConversations(paths.toList(), emptyMap(), true) as OperationResult.SuccessResult).data
}

/** Conversation [id] of project p1 showing its loaded photo [media]. */
fun loadedConversation(id: String, media: MediaItem.ImageMedia = MediaItem.ImageMedia("a-$id", "/tmp/$id.jpg", "", 100, 100)) =
    ConversationDisplayState(id, "p1", 0L, MessageType.INITIAL, media, media, media, GenerationState.Loaded(), 1f, ConversationProcessingStage.IDLE, null, null)

/** A one-photo canvas (conversation c1 of project p1) with its input section open. */
fun singleImageCanvas() = ConversationViewState.SingleImage("p1", AnalysisState.Idle, ProcessingState.InputSection, NavUiState(),
    ToolbarState.Global(), "c1", loadedConversation("c1", MediaItem.ImageMedia("a", "/tmp/a.jpg", "", 100, 100)))

/** A one-photo guest project opened on the editor route (AppRoute.SolraTro) in a new activity, once [idleUntil] sees its canvas ready. */
fun openEditorRoute(idleUntil: (() -> Boolean) -> Unit): Pair<SolraTroViewModel, ComponentActivity> {
    val project = guestProject(pickedPhoto().path)
    val editor = SolraTroViewModel()
    editor.openProject(project.id)
    idleUntil { editor.canvasState.value is CanvasState.Ready }
    val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    activity.setContent {
        val nav = rememberNavController()
        val overlay = rememberNavController()
        NavHost(nav, startDestination = AppRoute.SolraTro.route) {
            mainEditorDestination(PaddingValues(), editor, SidebarViewModel(), MainEventViewModel(), { false }, SidebarState(SidebarValue.Closed), nav, overlay)
        }
    }
    return editor to activity
}

/**
 * Signs in by e-mail through the app's login page opened for [trigger], with the code [accounts] mails (after the app's
 * start and consent); [waitFor] waits for the mail and then until [signedIn].
 */
fun signInByEmail(
    accounts: AccountServer, email: String, trigger: AppLoginTrigger = AppLoginTrigger.SETTING,
    waitFor: (() -> Boolean) -> Unit = { waitUntil(done = it) }, signedIn: () -> Boolean = { AccountManager.isLogin() },
) {
    val host = Robolectric.buildActivity(Activity::class.java).create().get()
    AccountManager.openLoginPage(host, trigger)
    val platforms = next(host)
    find(platforms.window.decorView) { it.tag == AccountSdkPlatform.EMAIL }!!.performClick()
    val page = next(platforms)
    fun view(name: String) = page.findViewById<View>(page.resources.getIdentifier(name, "id", page.packageName))!!
    (view("et_register_email") as EditText).setText(email)
    view("btn_verify_code").performClick()
    ShadowLooper.idleMainLooper()
    find(ShadowDialog.getLatestDialog().window!!.decorView) { (it as? TextView)?.text == "Agree and log in" }!!.performClick()
    waitFor { accounts.mailedCode(email) != null }
    (view("et_login_verify_code") as EditText).setText(accounts.mailedCode(email))
    view("btn_login_email").performClick()
    waitFor(signedIn)
}
