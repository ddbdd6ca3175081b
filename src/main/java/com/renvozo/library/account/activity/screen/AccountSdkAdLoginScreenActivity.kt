package com.renvozo.library.account.activity.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.fragment.AdQuickLoginFragment
import com.renvozo.library.account.activity.screen.fragment.AdSmsLoginFragment
import com.renvozo.library.account.activity.screen.fragment.AdSsoLoginFragment
import com.renvozo.library.account.activity.viewmodel.AdLoginSessionViewModel
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.open.AdLoginSession

/**
 * The ad half-screen login (MTAccount.adLogin): the ad picture above the login page that the
 * router picked (0 SSO, 1 silent login, 3 one-tap, 4 SMS), switched as fragments. The fragments
 * read the ad's look from AdLoginSessionViewModel.
 */
class AccountSdkAdLoginScreenActivity : AccountSdkFragmentTransactionActivity() {

    companion object {
        /** AdLoginSession can't travel in an intent: handed to the page that start() opens. */
        @Volatile
        private var pendingSession: AdLoginSession? = null

        @JvmStatic
        fun start(context: Context, adLoginSession: AdLoginSession, page: Int) {
            pendingSession = adLoginSession
            val intent = Intent(context, AccountSdkAdLoginScreenActivity::class.java)
            intent.putExtra("page", page)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        @JvmOverloads
        fun createFragment(page: Int, firstPage: Boolean = false): Fragment = when (page) {
            0, 1 -> AdSsoLoginFragment.newFragment(page, firstPage)
            3 -> AdQuickLoginFragment.newFragment(firstPage)
            else -> AdSmsLoginFragment.newFragment(false, firstPage)
        }
    }

    override fun getReplaceResId(): Int = R.id.fly_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this).get(AdLoginSessionViewModel::class.java)
        if (viewModel.adLoginSession == null) {
            viewModel.adLoginSession = pendingSession
            pendingSession = null
        }
        if (viewModel.adLoginSession == null) {
            finish()
            return
        }
        val content = FrameLayout(this)
        content.id = R.id.fly_content
        setContentView(content)
        if (savedInstanceState == null) {
            replaceFragment(createFragment(intent.getIntExtra("page", 4), true))
        }
    }

    override fun pageTag(): Int = (getTop() as? AccountSdkBaseFragment)?.pageTag() ?: -1
}
