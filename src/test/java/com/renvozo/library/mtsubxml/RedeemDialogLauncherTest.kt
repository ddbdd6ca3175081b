package com.renvozo.library.mtsubxml

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.talnenix.bean.GetRedeemPrefixData
import com.renvozo.library.talnenix.core.config.RuntimeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RedeemDialogLauncherTest {

    @Test
    fun codeMatchingNoRedeemPrefixOpensNoDialog() {
        RuntimeInfo.setRedeemCode(GetRedeemPrefixData(listOf(GetRedeemPrefixData.Prefix("PC[0-9]{6}"))))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var notShown = 0
        var shown = 0

        RedeemDialogLauncher.showRedeemDialog(
            0, activity, RedeemDialogCallback({ notShown++ }, activity, { shown++ }), "XY12", "", ""
        )

        assertEquals(1, notShown)
        assertEquals(0, shown)
        assertNull(activity.supportFragmentManager.findFragmentByTag("RedeemDialogFragment"))
    }
}
