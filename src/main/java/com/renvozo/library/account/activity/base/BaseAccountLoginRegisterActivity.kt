package com.renvozo.library.account.activity.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvozo.library.account.activity.AccountActivityStackManager
import com.renvozo.library.account.activity.BaseAccountSdkActivity
import java.util.LinkedList

/**
 * Base of the login and register pages: each page names itself with pageTag (the numbers that
 * AccountActivityStackManager counts), joins the per-task page stack while it lives, and keeps the
 * stack of fragments that AccountSdkFragmentTransactionActivity switches between.
 */
abstract class BaseAccountLoginRegisterActivity : BaseAccountSdkActivity() {

    private val fragmentStack = LinkedList<Fragment>()

    /** The page number the stack counts (-1: a page outside the login flow). */
    open fun pageTag(): Int = -1

    /** The page reported when the user leaves; by default the page itself. */
    open fun exitPage(): Int = pageTag()

    open fun getTop(): Fragment? = fragmentStack.peekLast()

    fun getFragmentCount(): Int = fragmentStack.size

    open fun push(fragment: Fragment) {
        fragmentStack.add(fragment)
    }

    fun pop(): Fragment? = fragmentStack.pollLast()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountActivityStackManager.push(this)
    }

    override fun onDestroy() {
        AccountActivityStackManager.pop(this)
        super.onDestroy()
    }
}
