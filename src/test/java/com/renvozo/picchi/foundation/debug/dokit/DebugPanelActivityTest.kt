package com.renvozo.picchi.foundation.debug.dokit

import android.app.Application
import appcontext.AppContextHolder
import com.renvozo.picchi.business.onboarding.findText
import com.renvozo.picchi.business.onboarding.idleUi
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The root debug panel builds its item list from DebugItemsConfig and shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugPanelActivityTest {
    @Test
    fun rootPanelListsDebugItems() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val intent = DebugPanelActivity.DebugPanelIntentFactory.createIntent(app, "Debug", emptyList(), true)
        Robolectric.buildActivity(DebugPanelActivity::class.java, intent).setup()
        idleUi()
        assertNotNull(findText("KV Config 配置"))
        assertNotNull(findText("项目过期调试"))
    }
}
