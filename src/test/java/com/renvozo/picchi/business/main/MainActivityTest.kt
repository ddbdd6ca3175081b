package com.renvozo.picchi.business.main

import agent.action.NavigationTarget
import agent.action.PanelState
import android.view.WindowManagerGlobal
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.prefs.Prefs
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.settings.UpdateState
import kotlinx.coroutines.runBlocking
import com.renvozo.picchi.Picchi
import java.io.File
import com.renvozo.picchi.business.lora.LoraActivity
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.LoraType
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.save.SaveDiscountPopupManager
import com.renvozo.picchi.business.setting.SettingActivity
import com.renvozo.picchi.business.subscription.TokenRechargeActivity
import com.renvozo.picchi.business.splash.SplashActivity
import com.renvozo.picchi.foundation.service.web.WebActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import start.idle
import start.nodes
import start.recomposeOnFrames
import start.root
import start.tags

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun MainActivity.nodes() = nodes(root(window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)

    private fun MainActivity.tap(tag: String) {
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Nodes of every window: the activity, its dialogs and popups. */
    private fun allNodes(): List<SemanticsNode> = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.mapNotNull { root(wm.getRootView(it)) }.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun allTags() = allNodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

    private fun tapAny(tag: String) {
        allNodes().last { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Consent given and onboarding done: the launcher goes straight to the main screen. */
    private fun launchMain(link: String? = null): MainActivity {
        AppStartup.instance.onAgreedToPolicy()
        Prefs.of("picchi_shared_prefs").putBoolean("OnboardingManager.hasCompletedOnboarding", true)
        val launch = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        link?.let { launch.action = Intent.ACTION_VIEW; launch.data = Uri.parse(it) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).create().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Home's animations never end: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        recomposeOnFrames()
        controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        return controller.get().also { idle() }
    }

    private lateinit var controller: ActivityController<MainActivity>

    @Test
    fun afterConsentAndOnboardingTheLauncherOpensMainWithHome() {
        val shown = launchMain().tags()
        assertTrue(shown.toString(), "home_notify_banner_menu" in shown && "home_intro_upload" in shown)
    }

    @Test
    fun homeMenuOpensTheSidebarWhoseSettingEntryOpensSettings() {
        val main = launchMain()
        assertFalse("sidebar_scrim_dismiss" in main.tags())
        main.tap("home_notify_banner_menu")
        assertTrue("sidebar_scrim_dismiss" in main.tags())
        main.tap("side_bar_setting")
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFinishedEditOpensTheSavePageAndBackReturnsHome() {
        val main = launchMain()
        main.mainViewModel.dispatchEvent(NavigationTarget.NavigateToSave(listOf("/sdcard/edit.jpg")))
        idle()
        assertTrue(main.tags().toString(), "save_edit_more" in main.tags())
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse("save_edit_more" in main.tags())
        assertTrue("home_intro_upload" in main.tags())
    }

    @Test
    fun anAppLinkOpenedAtLaunchOpensItsWebPageOnceHomeIsIdle() {
        val url = "https://www.studio-one.example/event"
        val link = "mtpicchi:///?url=" + Uri.encode(url)
        val main = launchMain(link)
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra("url"))
        // The page's analytics parameters name the link that opened it.
        assertEquals(link, web.getStringExtra("extra_analytics_link"))
        // Home turns idle again when the save page closes: the launch link is not opened twice.
        main.mainViewModel.dispatchEvent(NavigationTarget.NavigateToSave(listOf("/sdcard/edit.jpg")))
        idle()
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue("home_intro_upload" in main.tags())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aLinkToAPlainHttpPageOfTheAppsSiteOpensNoWebPage() {
        val main = launchMain("mtpicchi:///?url=" + Uri.encode("http://www.studio-one.example/event"))
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue("home_intro_upload" in main.tags())
    }

    @Test
    fun homeSeeHowOthersOpensTheInspirationsLibraryWithTheCachedPresets() {
        // The home config cached by an earlier run holds one preset: the library gets a tab page.
        File(Picchi.konnectIo.createDirectory("home_resource"), "config_v2.json")
            .writeText("""{"home_preset":[{"id":"p1","title":"Film look","cover":""}]}""")
        val main = launchMain()
        main.tap("home_see_how_others")
        assertTrue(main.tags().toString(), "inspirations_back" in main.tags() && "home_supplement_pager" in main.tags())
        main.tap("inspirations_back")
        assertFalse("home_supplement_pager" in main.tags())
        assertTrue("home_intro_upload" in main.tags())
    }

    @Test
    fun homeUploadAndAHotPickOfTheLibraryStartAnEditInTheAlbum() {
        File(Picchi.konnectIo.createDirectory("home_resource"), "config_v2.json")
            .writeText("""{"home_preset":[{"id":"p1","title":"Film look","cover":""}]}""")
        val main = launchMain()
        main.tap("home_intro_upload")
        assertTrue(main.tags().toString(), "album_page_backdrop" in main.tags())
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        main.tap("home_see_how_others")
        // The library's grid is composed after the first frame: lay it out before reading it.
        root(main.window.decorView)!!.measureAndLayoutForTest()
        main.tap("home_supplement_item_p1")
        assertTrue(main.tags().toString(), "album_page_backdrop" in main.tags())
        assertEquals("p1", (main.mainViewModel.currentSource as PanelState.PendingMaterialState).material.id)
    }

    @Test
    fun aStyleModelUsedOnTheLoraPageOpensItsProjectInTheEditor() {
        val main = launchMain()
        main.mainViewModel.dispatchEvent(NavigationTarget.OpenLoraCreation())
        idle()
        // The LoRA page's answer (result 102) to the launcher that opened it.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, 102, Intent()
            .putExtra("extra_apply_lora_from_type", "HOME").putExtra("extra_apply_lora_project_id", "p9").putExtra("extra_apply_lora_id", 7L))
        idle()
        assertTrue(main.tags().toString(), "agent_editor_screen" in main.tags())
        assertEquals("p9", main.loraViewModel.projectIdFlow.value)
    }

    @Test
    fun aNewerVersionFoundEarlierIsOfferedAndSkippingItIsRemembered() {
        SettingsRepo.prefs2.run {
            putString("key_new_version", "9.0.0")
            putString("key_new_version_title", "New version")
            putString("key_new_version_subtitle", "Faster saves")
            putBoolean("key_new_version_available", true)
        }
        launchMain()
        assertTrue(allTags().toString(), "main_version_update_button_1" in allTags())
        tapAny("main_version_update_button_1")
        assertFalse("main_version_update_button_1" in allTags())
        assertEquals(UpdateState.Idle, runBlocking { SettingsRepo.checkUpdate() })
    }

    @Test
    fun aLoraTrainingThatFailsWhileHomeShowsIsReportedAndRetryOpensTheLoraCreation() {
        val main = launchMain()
        Picchi.mainCase.loraManager.currentTaskState.value =
            LoraItemSnapshot("Me", false, "t1", "", TrainState.Error(), 0L, 0L, LoraType.FREE, false, 0)
        idle()
        assertTrue(allTags().toString(), "home_lora_notification_action" in allTags())
        tapAny("home_lora_notification_action")
        val lora = shadowOf(main).nextStartedActivity
        assertEquals(LoraActivity::class.java.name, lora.component!!.className)
        assertEquals("t1", lora.getStringExtra("extra_retry_task_id"))
    }

    @Test
    fun aRecommendationCardOnTheSavePageOpensItsLink() {
        // The save config cached by an earlier run recommends one card linking to a web page.
        File(Picchi.konnectIo.createDirectory("save_resource"), "save_config.json").writeText(
            """{"save_card":[{"id":"c1","title":"Festival look","deeplink":"mtpicchi:///?url=https%3A%2F%2Fwww.studio-one.example%2Ffest"}]}"""
        )
        val main = launchMain()
        main.mainViewModel.dispatchEvent(NavigationTarget.NavigateToSave(listOf("/sdcard/edit.jpg")))
        idle()
        main.nodes().first { n ->
            SemanticsActions.OnClick in n.config &&
                nodes(n).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Festival look" } == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.studio-one.example/fest", web.getStringExtra("url"))
    }

    @Test
    fun linksOpenedInTheAppReachTheScreensTheyName() {
        val main = launchMain()
        fun open(link: String) {
            controller.newIntent(Intent(main, MainActivity::class.java).putExtra(MainActivity.EXTRA_PENDING_DEEP_LINK_URI, link))
            idle()
        }
        open("mtpicchi://subscription/token_recharge?=coins_100")
        val recharge = shadowOf(main).nextStartedActivity
        assertEquals(TokenRechargeActivity::class.java.name, recharge.component!!.className)
        assertEquals("coins_100", recharge.getStringExtra("biz_code"))
        open("mtpicchi://subscription/save_discount_popup?touch_type=7")
        assertTrue(SaveDiscountPopupManager.showing.value)
        open("mtpicchi://inspirations?destination=creator_dna")
        assertTrue(main.tags().toString(), "inspirations_back" in main.tags())
        main.tap("inspirations_back")
        open("mtpicchi://agent_editor/prompt?text=" + Uri.encode("Make it sunny"))
        assertTrue(main.tags().toString(), "album_page_backdrop" in main.tags())
        // Creating a LoRA asks a signed-out user (not an overseas guest) to sign in first.
        open("mtpicchi://agent_editor/lora")
        assertTrue(shadowOf(main).nextStartedActivity.component!!.className.endsWith("PlatformLoginActivity"))
    }
}
