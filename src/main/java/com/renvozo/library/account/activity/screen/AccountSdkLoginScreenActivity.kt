package com.renvozo.library.account.activity.screen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.renvozo.library.account.R
import com.renvozo.library.account.activity.screen.fragment.PlatformLoginDialogFragment
import com.renvozo.library.account.activity.screen.fragment.QuickLoginFragment
import com.renvozo.library.account.activity.screen.fragment.RecentLoginFragment
import com.renvozo.library.account.activity.screen.fragment.ScreenSsoFragment
import com.renvozo.library.account.activity.screen.fragment.SmsLoginFragment
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.login.LoginSession

/**
 * The half-screen login: one dialog-themed page whose content is the login page that the router
 * picked (0 SSO, 2 platforms, 3 one-tap, 4 SMS, 14 recent), switched as fragments.
 */
class AccountSdkLoginScreenActivity : AccountSdkFragmentTransactionActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, loginSession: LoginSession, page: Int) {
            val intent = Intent(context, AccountSdkLoginScreenActivity::class.java)
            intent.putExtra("login_session", loginSession)
            intent.putExtra("page", page)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun createFragment(page: Int, loginSession: LoginSession): Fragment = when (page) {
            0 -> ScreenSsoFragment.newFragment(loginSession)
            2 -> PlatformLoginDialogFragment.newFragment(loginSession)
            3 -> QuickLoginFragment.newFragment(loginSession)
            14 -> RecentLoginFragment.newFragment(loginSession)
            else -> SmsLoginFragment.newInstance(loginSession)
        }
    }

    override fun getReplaceResId(): Int = R.id.fly_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this)
        content.id = R.id.fly_content
        setContentView(content)
        val loginSession: LoginSession? = intent.getParcelableExtra("login_session")
        if (loginSession == null) {
            finish()
            return
        }
        if (savedInstanceState != null) {
            // The restored pages go back on the fragment stack in their order, so back and getTop
            // see them again.
            supportFragmentManager.fragments.filter { it.id == R.id.fly_content }.forEach { push(it) }
        }
        if (getFragmentCount() == 0) {
            openNewLoginFragment(intent.getIntExtra("page", 4), null, loginSession)
        }
    }

    /** Shows page over lastFragment (kept for going back), or as the first page. */
    fun openNewLoginFragment(page: Int, lastFragment: Fragment?, loginSession: LoginSession) {
        val fragment = createFragment(page, loginSession)
        if (lastFragment == null) {
            replaceFragment(fragment)
        } else {
            openNewFragment(lastFragment, fragment)
        }
    }

    override fun pageTag(): Int = (getTop() as? AccountSdkBaseFragment)?.pageTag() ?: -1
}
