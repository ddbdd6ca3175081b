package com.renvozo.picchi.business.subscription

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.renvozo.library.talnenix.bean.NewProductListsData
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.service.VipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Closing the shop sheet with a product selected offers the server's retention popup, once per its window. */
@RunWith(RobolectricTestRunner::class)
class RetentionPopupTest {

    @Test
    fun closingTheShopOffersTheRetentionPopupOnlyAsOftenAsItsFrequencyAllows() {
        AppStartup.instance.onAgreedToPolicy()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The shop's product list as ShopListCallback stores it when the sheet opens.
        val data = Gson().fromJson(
            """{"product_list":[{"product_id":"m1","product_name":"Monthly"}],"retain_popup":[{"retain_popup_code":"rp1","trigger_timing":"1",""" +
                """"trigger_period_duration":7,"trigger_frequency":1,"main_show_text":"Wait!","retain_product_list":[{"product_id":"y1","product_name":"Yearly","promotion_num":850}]}]}""",
            NewProductListsData::class.java
        )
        val closes = mutableListOf<Int>()
        fun closeShop() {
            VipManager.payWindowHelper.apply { retainPopups = data.retain_popup; productList = data.product_list; selectedProductKey = "m1" }
            VipManager.payWindowHelper.requestClose(activity) { closes += 1 }
            shadowOf(Looper.getMainLooper()).idle()
        }

        closeShop()
        val popup = activity.supportFragmentManager.findFragmentByTag("RetentionPopupDialogFragment") as RetentionPopupFragment
        assertNotNull(popup)
        assertEquals(0, closes.size)
        popup.onClose!!.invoke() // its close button
        assertEquals(1, closes.size)
        popup.dismissAllowingStateLoss()
        shadowOf(Looper.getMainLooper()).idle()

        // The frequency (1 in 7 days) is used up: the sheet now closes at once.
        closeShop()
        assertNull(activity.supportFragmentManager.findFragmentByTag("RetentionPopupDialogFragment"))
        assertEquals(2, closes.size)
    }

    @Test
    fun aRetentionPopupWithoutARetainedProductClosesTheShopAtOnce() {
        AppStartup.instance.onAgreedToPolicy()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val data = Gson().fromJson(
            """{"product_list":[{"product_id":"m1"}],"retain_popup":[{"retain_popup_code":"rp2","trigger_timing":"1",""" +
                """"trigger_period_duration":7,"trigger_frequency":1,"retain_product_list":[]}]}""",
            NewProductListsData::class.java
        )
        var closes = 0
        VipManager.payWindowHelper.apply { retainPopups = data.retain_popup; productList = data.product_list; selectedProductKey = "m1" }
        VipManager.payWindowHelper.requestClose(activity) { closes++ }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, closes)
    }
}
