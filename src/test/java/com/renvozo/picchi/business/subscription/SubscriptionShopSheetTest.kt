package com.renvozo.picchi.business.subscription

import android.app.Application
import android.os.Looper
import android.os.Parcel
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.business.subscription.model.SubscriptionShopItem
import com.renvozo.picchi.business.subscription.model.SubscriptionShopTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionShopSheetTest {

    private fun item(id: String) = SubscriptionShopItem(
        id, false, "Plan $id", "$1", false, "", "month", false, "Buy $id", "", null, "", "", "", false, false
    )

    private val tabs = listOf(
        SubscriptionShopTab("lora", "LoRA", true, false, arrayListOf(item("a"), item("b")), "b", null, null),
        SubscriptionShopTab("credit", "Credits", false, true, arrayListOf(item("c")), null, item("single"), "https://cdn.example/c.png"),
    )

    @Test
    fun sheetOpensOverThePageWithItsTabs() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        SubscriptionShopDialogFragment.show(
            fm, false, true, arrayListOf(), null, null, null, false, false, tabs, 0,
            {}, {}, {}, {}, {}, {}, null, null, null,
        )
        fm.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = fm.findFragmentByTag("SubscriptionShopDialogFragment") as SubscriptionShopDialogFragment
        assertTrue(sheet.requireDialog().isShowing)
        assertTrue((sheet.requireView() as ViewGroup).childCount > 0)
        assertEquals(tabs, sheet.requireArguments().getParcelableArrayList<SubscriptionShopTab>("arg_tabs"))
    }

    @Test
    fun tabsSurviveAParcelWithTheirProductsAndSingleItem() {
        for (tab in tabs) {
            val parcel = Parcel.obtain()
            tab.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            assertEquals(tab, SubscriptionShopTab.CREATOR.createFromParcel(parcel))
            parcel.recycle()
        }
    }
}
