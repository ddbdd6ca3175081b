package com.renvozo.picchi.business.subscription

import android.view.View
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionHalfAlertManagerTest {

    @Test
    fun closingTheScreenWhileTheAlertIsShownLetsTheNextScreenShowIt() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        screen.get().setContentView(View(screen.get())) // as the app's screens do, for the view tree owners
        SubscriptionHalfAlertManager.show(screen.get(), SubscriptionHalfAlertType.Unlock)
        assertTrue(SubscriptionHalfAlertManager.visibleFlow.value)

        screen.pause().stop().destroy()

        assertFalse(SubscriptionHalfAlertManager.visibleFlow.value)
    }
}
