package com.renvozo.picchi.business.subscription

import app.api.server.AppApiServer
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.server.AccountServer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import start.goOnline
import start.signInByEmail
import start.startWithAccounts

/** The daily free tokens: claimed when a user signs in, shown as the balance; a second claim that day is refused. */
@RunWith(RobolectricTestRunner::class)
class DailyRewardTest {
    private val api = AppApiServer().start()
    private val accounts = AccountServer().start()

    private fun waitFor(done: () -> Boolean) = repeat(250) { if (!done()) { Thread.sleep(20); ShadowLooper.idleMainLooper() } }

    @After
    fun tearDown() {
        MTAccount.logoutCurrentAccount()
        accounts.stop()
        api.stop()
    }

    @Test
    fun aSignedInUserGetsTheDailyTokensOnceADay() {
        api.dailyFreeGrant = AppApiServer.Grant(agentTokens = 20, loraTokens = 2)
        goOnline()
        startWithAccounts()

        signInByEmail(accounts, "tokens@example.com", AppLoginTrigger.SIDEBAR_LOGIN, ::waitFor) { Picchi.mainCase.agentTokenBalanceFlow.value == 20 }
        assertEquals(20, Picchi.mainCase.agentTokenBalanceFlow.value)
        assertEquals(2, Picchi.mainCase.loraTimeBalanceFlow.value)
        assertNull(runBlocking { GetRewardFree.claimRewardFree() })
        assertEquals(20, runBlocking { Picchi.mainCase.getAccountBalanceData() }?.freeBalance)
    }
}
