package com.renvozo.picchi.foundation.debug.dokit

import android.app.Activity
import android.app.Application
import appcontext.AppContextHolder
import com.didichuxing.doraemonkit.DoKit
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import com.renvozo.picchi.business.onboarding.tapText
import com.renvozo.picchi.business.onboarding.waitUntil
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.initial.initializers.DoKitInitializer
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.Assert.assertEquals
import start.allNodes
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Outside production DoKitInitializer registers the debug kit; tapping it opens the root panel, whose KV row opens the config editor. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h2000dp")
class DebugPanelActivityTest {
    @Test
    fun debugKitOpensRootPanelListingItems() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        DebugEnvConfig.env = Env.TEST
        DoKitInitializer().initialize(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DoKit.customKits.single().onClickWithReturn(host)
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(DebugPanelActivity::class.java.name, intent.component?.className)
        val panel = Robolectric.buildActivity(DebugPanelActivity::class.java, intent).setup().get()
        idleUi()
        assertNotNull(findText("项目过期调试"))
        tapText("KV Config 配置")
        assertEquals(ConfigDebugActivity::class.java.name, shadowOf(panel).nextStartedActivity.component?.className)
    }

    @Test
    fun groupRowOpensChildPanelWithItsItems() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val root = DebugPanelActivity.DebugPanelIntentFactory.createIntent(app, "", emptyList(), true)
        val panel = Robolectric.buildActivity(DebugPanelActivity::class.java, root).setup().get()
        tapText("项目过期调试")
        val child = shadowOf(panel).nextStartedActivity
        assertFalse(child.getBooleanExtra(DebugPanelActivity.DebugPanelIntentFactory.EXTRA_IS_ROOT, true))
        Robolectric.buildActivity(DebugPanelActivity::class.java, child).setup()
        idleUi()
        assertNotNull(findText("设置当天过期"))
    }

    @Test
    fun layerFlowRowOpensEffectMapScreenListingItsEntries() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val root = DebugPanelActivity.DebugPanelIntentFactory.createIntent(app, "", emptyList(), true)
        val panel = Robolectric.buildActivity(DebugPanelActivity::class.java, root).setup().get()
        tapText("LayerFlow EffectMap 测试")
        val screen = shadowOf(panel).nextStartedActivity
        assertEquals(LayerFlowEffectMapTestActivity::class.java.name, screen.component?.className)
        Robolectric.buildActivity(LayerFlowEffectMapTestActivity::class.java, screen).setup()
        waitUntil { findText("当前 1 个 model") != null }
        allNodes()
        assertNotNull(findText("effect: placeholder"))
    }

    @Test
    @Config(application = PicchiApplication::class)
    fun regionOverrideRowMovesTheOverrideOn() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val root = DebugPanelActivity.DebugPanelIntentFactory.createIntent(app, "", emptyList(), true)
        Robolectric.buildActivity(DebugPanelActivity::class.java, root).setup()
        tapText("Debug 地区覆盖（重启生效）")
        assertEquals("CN", SettingsRepo.prefs2.getString("debugRegionOverride"))
        assertEquals("已切换到: CN，请重启 APP 生效", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun productionRegistersNoKit() {
        val before = DoKit.customKits
        DebugEnvConfig.env = Env.PRODUCTION
        DoKitInitializer().initialize(RuntimeEnvironment.getApplication())
        assertSame(before, DoKit.customKits)
    }
}
