package com.renvozo.library.account.activity

import android.app.Activity
import com.renvozo.library.account.activity.base.BaseAccountLoginRegisterActivity
import com.renvozo.library.account.activity.login.AccountSdkLoginBaseActivity
import com.renvozo.library.account.activity.screen.AccountSdkAdLoginScreenActivity
import com.renvozo.library.account.activity.screen.AccountSdkFragmentTransactionActivity
import com.renvozo.library.account.activity.screen.fragment.OnFragmentTransaction
import com.renvozo.library.account.analytics.ScreenName
import com.renvozo.library.account.common.enums.SceneType
import com.renvozo.library.account.fragment.AccountSdkBaseFragment
import com.renvozo.library.account.util.AccountSdkLog
import java.util.LinkedList
import kotlin.jvm.JvmStatic

object AccountActivityStackManager {
    private const val TAG = "AccountActivityStack"

    private val stacks: MutableMap<Int, LinkedList<BaseAccountLoginRegisterActivity>> = HashMap()

    @JvmStatic
    fun getLoginActivityCount(activity: BaseAccountLoginRegisterActivity): Int {
        var count = 0
        val loginRegisterActivities = stacks[activity.taskId] ?: return 0
        for (loginRegisterActivity in loginRegisterActivities) {
            if (loginRegisterActivity.isFinishing) {
                continue
            }
            val pageTag = loginRegisterActivity.pageTag()
            if (pageTag == 14 || pageTag == 15 || pageTag == 17 || pageTag == 18
                || pageTag == 0 || pageTag == 1 || pageTag == 2 || pageTag == 3 || pageTag == 4
                || pageTag == 5 || pageTag == 6 || pageTag == 7 || pageTag == 8) {
                count++
            }
        }
        return count
    }

    @JvmStatic
    fun isDialogThemeTopActivity(baseAccountSdkActivity: BaseAccountLoginRegisterActivity): Boolean {
        val loginRegisterActivities = stacks[baseAccountSdkActivity.taskId]
        if (loginRegisterActivities != null) {
            val top = loginRegisterActivities.last
            if (top != null) {
                return top.isDialogTheme
            }
        }
        return false
    }

    @JvmStatic
    fun getActivityCount(activity: Activity): Int {
        val loginRegisterActivities = stacks[activity.taskId]
        return loginRegisterActivities?.size ?: 0
    }

    @JvmStatic
    fun getActivityCount(activity: Activity, pageTag: Int): Int {
        val loginRegisterActivities = stacks[activity.taskId] ?: return 0
        var count = 0
        for (loginRegisterActivity in loginRegisterActivities) {
            if (loginRegisterActivity.pageTag() == pageTag) count++
        }
        return count
    }

    @JvmStatic
    fun push(activity: BaseAccountLoginRegisterActivity) {
        val taskId = activity.taskId
        AccountSdkLog.w("$TAG-------- push:$activity")
        var loginRegisterActivities = stacks[taskId]
        if (loginRegisterActivities == null) {
            loginRegisterActivities = LinkedList()
            stacks[taskId] = loginRegisterActivities
        }
        loginRegisterActivities.add(activity)
    }

    @JvmStatic
    fun pop(activity: BaseAccountLoginRegisterActivity): Boolean {
        AccountSdkLog.w("$TAG-------- pop:$activity")
        var removeResult = false
        val loginRegisterActivities = stacks[activity.taskId]
        if (loginRegisterActivities != null) {
            removeResult = loginRegisterActivities.remove(activity)
        }
        AccountSdkLog.w("$TAG-------- pop :$activity complete. size:${stacks.size}")
        return loginRegisterActivities?.isEmpty() ?: removeResult
    }

    @JvmStatic
    fun getCurrentPage(activity: Activity): Int {
        if (getActivityCount(activity) <= 0) {
            return -1
        }
        val loginRegisterActivities = stacks[activity.taskId] ?: return -1
        val topActivity = loginRegisterActivities.last
        if (topActivity != null) {
            if (topActivity is OnFragmentTransaction) {
                val fragment = topActivity.top
                if (fragment is AccountSdkBaseFragment) {
                    return fragment.pageTag()
                }
            }
            return topActivity.pageTag()
        }
        return -1
    }

    @JvmStatic
    fun getCurrentPageScene(activity: Activity): SceneType {
        if (getActivityCount(activity) <= 0) {
            return SceneType.FULL_SCREEN
        }
        val loginRegisterActivities = stacks[activity.taskId] ?: return SceneType.FULL_SCREEN
        val topActivity = loginRegisterActivities.last
        if (topActivity != null) {
            return when (topActivity) {
                is AccountSdkAdLoginScreenActivity -> {
                    SceneType.AD_HALF_SCREEN
                }
                is AccountSdkLoginBaseActivity<*> -> {
                    SceneType.FULL_SCREEN
                }
                is AccountSdkFragmentTransactionActivity -> {
                    SceneType.HALF_SCREEN
                }
                else -> {
                    SceneType.FULL_SCREEN
                }
            }
        }
        return SceneType.FULL_SCREEN
    }

    @JvmStatic
    fun getCurrentPageScreenName(activity: Activity): ScreenName {
        return when (getCurrentPage(activity)) {
            7 -> ScreenName.EMAIL
            8 -> ScreenName.EMAIL_REGISTER
            5 -> ScreenName.PASSWORD
            2 -> ScreenName.PLATFORM
            9 -> ScreenName.SMS_BIND
            1 -> ScreenName.HISTORY
            6 -> ScreenName.PHONE_REGISTER
            3 -> ScreenName.QUICK
            4 -> ScreenName.SMS
            0 -> ScreenName.SSO
            15 -> ScreenName.SWITCH
            14 -> ScreenName.RECENT
            17 -> ScreenName.YunPanSmsLogin
            18 -> ScreenName.YunPanOnekeyLogin
            10 -> ScreenName.QUICK
            else -> ScreenName.SMS
        }
    }
}
