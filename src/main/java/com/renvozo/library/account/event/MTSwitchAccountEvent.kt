/*
 * Event reporting an account switch, with platform, login data and subscription id. The Activity
 * is held weakly, so `activity` may be null.
 */
package com.renvozo.library.account.event

import android.app.Activity
import androidx.annotation.Keep
import java.lang.ref.WeakReference

/**
 * 帐号切换的结果事件
 *
 * @property platform 切换用户时所登录的平台，注销时为null.
 */
@Keep
class MTSwitchAccountEvent(
    activity: Activity?,
    /**
     * 切换用户时所登录的平台，注销时为null.
     */
    val platform: String?,
    /**
     *账号登录数据
     */
    val loginData: String,
    val subscribeId: String?
) {

    /**
     * 登录或绑定所在Activity
     */
    private val activityWeakReference = WeakReference(activity)

    /**
     * These four flags start false and change only if set after construction.
     */
    var login = false

    var register = false

    var web = false

    var needImproveUserProfile = false

    /**
     *
     * @return Activity 所在Activity.返回null时，说明已被回收
     */
    val activity: Activity?
        get() = activityWeakReference.get()
}
