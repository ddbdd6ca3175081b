package com.renvozo.library.mtsubxml.ui

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.idleUntil

/** The loading dialog that closes itself after its timeout. */
@RunWith(RobolectricTestRunner::class)
class LanveBexLoadingDialogTest {

    @Test
    fun theTimeoutClosesTheDialogOfAScreenInTheBackground() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        LanveBexLoadingDialog.showIfNotExist(screen.get(), 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The app goes to the background: the screen's state is saved before the 6 s timeout.
        screen.pause().stop()
        idleUntil { screen.get().supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog") == null }

        assertNull(screen.get().supportFragmentManager.findFragmentByTag("LanveBexLoadingDialog"))
    }
}
