/*
 * Handles the upgrade tap on the trial upgrade popup. It logs the tap with the remaining trial
 * count and picks the most recently created lora task. It upgrades that task right away when the
 * agent token balance is above zero, or otherwise only after a purchase through the subscription
 * entry succeeds.
 */
package com.renvozo.picchi.business.solratro.screen

import androidx.fragment.app.FragmentActivity
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.service.VipManager
import agent.display.PopupState
import toast.ToastUtil

/**
 * 【升级提示弹层-升级按钮Action】
 * (元素功能：处理【升级提示弹层-升级按钮】的点击事件)
 * (依赖参数：【用户试用次数】、【页面生命周期管理】)
 */
class TrialUpgradeClickAction(
    private val viewModel: SolraTroViewModel,
    private val remainTrial: Int,
    private val activity: FragmentActivity
) : () -> Unit {
    override fun invoke() {
        // 1 埋点
        val map = mapOf("remain_trial" to remainTrial.toString())
        AnalyticsUtil.trackEventWithParams("clone_upgrade_popup_click", map)
        val mainCase = Picchi.mainCase
        // maxByOrNull gives null for an empty item list, and orEmpty turns that, or a null taskId,
        // into an empty string, which leads into the failure path below.
        val taskId = mainCase.loraManager.items.maxByOrNull { it.createdAt }?.taskId.orEmpty()
        // (n[1]) 本地不存在 taskId
        if (taskId.isEmpty()) {
            // 提示启动分身失败
            ToastUtil.show(R.string.album_lora_create_failed)
            // (结束分身窗口)
            viewModel.eventManager.emitTipEventAsync(PopupState.None)
            // Returns before the balance check, so no purchase is offered when no task exists.
            return
        }
        // (n[2]) 存在 taskId 进行下一步判断
        // 【判断】用户是否是续航用户
        val isAgentToken = mainCase.agentTokenBalanceFlow.value
        // (n[3]) 是续航用户
        if (isAgentToken > 0) {
            // 进行消耗付费
            viewModel.performTrialLoraUpgrade(taskId)
            // (结束)
            return
        }
        // (n[4]) 不是续航用户 跳转到升级付费页面
        // 【跳转】升级付费页面；购买成功后再升级试用模型
        VipManager.showSubscriptionEntry(activity, null, callback = { purchased ->
            if (purchased) viewModel.performTrialLoraUpgrade(taskId)
        })
    }
}
