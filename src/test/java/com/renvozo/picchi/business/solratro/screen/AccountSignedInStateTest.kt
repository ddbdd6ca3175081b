package com.renvozo.picchi.business.solratro.screen

import account.AccountActions
import android.app.Application
import androidx.compose.runtime.mutableStateOf
import appcontext.AppContextHolder
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The editor's signed-in flag follows the account actions: a logout clears it, a profile refresh keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSignedInStateTest {

    @Test
    fun aLogoutClearsTheSignedInFlag() = runBlocking {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val signedIn = mutableStateOf(true)
        AccountStateCollector(SolraTroViewModel(), signedIn).emit(AccountActions.LogoutAction)
        assertFalse(signedIn.value)
    }

    @Test
    fun aProfileRefreshKeepsTheUserSignedIn() = runBlocking {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val signedIn = mutableStateOf(true)
        AccountStateCollector(SolraTroViewModel(), signedIn).emit(AccountActions.RefreshAction)
        assertTrue(signedIn.value)
    }
}
