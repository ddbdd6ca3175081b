package com.renvozo.library.mtsubxml.widget

import android.app.Application
import com.renvozo.library.talnenix.bean.ProductListsData
import com.renvozo.library.talnenix.core.utils.SPUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RedPacketRulesTest {

    private val promotion = ProductListsData.RedEnvelopePromotion(top_title = "Gift", trigger_period_duration = 1)

    @Test
    fun aPacketWithoutTitleNeverShows() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(RedPacketDialog.RedPacketUtils.shouldShow(context, promotion.copy(top_title = " "), "code"))
    }

    @Test
    fun aPacketShowsAgainOnlyAfterItsPeriod() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(RedPacketDialog.RedPacketUtils.shouldShow(context, promotion, "code"))

        SPUtils.setRedPacketOpenTime(context, "{\"code\":\"${System.currentTimeMillis()}\"}")
        assertFalse(RedPacketDialog.RedPacketUtils.shouldShow(context, promotion, "code"))
        assertTrue(RedPacketDialog.RedPacketUtils.shouldShow(context, promotion, "other"))

        val twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L
        SPUtils.setRedPacketOpenTime(context, "{\"code\":\"$twoDaysAgo\"}")
        assertTrue(RedPacketDialog.RedPacketUtils.shouldShow(context, promotion, "code"))
    }
}
