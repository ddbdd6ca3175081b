/*
 * Maps each SidebarLoginTrigger to the AppLoginTrigger used by the app login flow and passes it to
 * onTrigger. The when has no else branch, so a new trigger value will not compile until it is
 * mapped here.
 */
package com.renvozo.picchi.business.sidebar

import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger

/**
 * 侧边栏登录触发类型映射器。
 *
 * 将侧边栏内部的触发类型转换为应用登录链路所使用的触发类型，
 * 随后调用 [onFinished]。
 */
class SidebarLoginTriggerMapper(
    private val onFinished: () -> Unit,
    private val onTrigger: (AppLoginTrigger) -> Unit,
) : (SidebarLoginTrigger) -> Unit {
    override fun invoke(trigger: SidebarLoginTrigger) {
        val appTrigger =
            when (trigger) {
                SidebarLoginTrigger.TOP -> AppLoginTrigger.SIDEBAR_TOP
                SidebarLoginTrigger.CENTER -> AppLoginTrigger.SIDEBAR_LOGIN
            }
        onTrigger(appTrigger)
        // Runs only after onTrigger returns, so the trigger is delivered before onFinished is
        // called.
        onFinished()
    }
}
