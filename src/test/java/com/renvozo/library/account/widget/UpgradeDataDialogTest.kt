package com.renvozo.library.account.widget

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.R
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.signInByEmail
import start.startWithAccounts

/** The profile upgrade dialog (nothing in the app opens it yet: built as its Builder does) shows the signed-in user from the account server. */
@RunWith(RobolectricTestRunner::class)
class UpgradeDataDialogTest {
    companion object {
        private val accounts = AccountServer()
        @BeforeClass @JvmStatic fun startServer() { accounts.start() }
        @AfterClass @JvmStatic fun stopServer() { accounts.stop() }
    }

    @Test
    fun theDialogShowsTheSignedInUserAndItsButtonHandsOn() {
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET)
            DebugEnvConfig.env = Env.TEST
            startWithAccounts()
            signInByEmail(accounts, "ann@example.com")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            var handedOn = 0
            val dialog = AccountSdkUpgradeDataDialog.Builder(activity).setItemClick { handedOn++ }.create()
            dialog.show()

            assertEquals("ann", dialog.findViewById<TextView>(R.id.tv_name)!!.text.toString())
            dialog.findViewById<TextView>(R.id.tv_set_data)!!.performClick()
            assertEquals(1, handedOn)
            assertFalse(dialog.isShowing)
        } finally {
            MTAccount.logoutCurrentAccount()
        }
    }
}
