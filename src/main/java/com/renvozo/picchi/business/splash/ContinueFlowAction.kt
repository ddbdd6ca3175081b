package com.renvozo.picchi.business.splash

import androidx.compose.material3.We
import base.BaseActivity
import com.renvozo.picchi.business.useragreement.UserAgreementActivity
import com.renvozo.picchi.foundation.initial.StartupTaskRunner
import com.renvozo.picchi.foundation.util.AppLogger

private const val TAG = "StartupNavigator"

/**
 * 继续流程方法
 * 根据当前 Activity 的位置，决定跳转到哪个页面
 */
class ContinueFlowAction(
    val currentActivity: BaseActivity
) : () -> Unit {
    override fun invoke() {
        // 查找当前 Activity 在流程中的索引
        val currentStepIndex = StartupNavigator.flowSteps.indexOfFirst { step ->
            step.activityClass == currentActivity.javaClass
        }

        if (currentStepIndex == -1) {
            AppLogger.warn(TAG, "当前 Activity ${currentActivity.javaClass.simpleName} 不在流程中，直接 finish")
            currentActivity.finish()
            return
        }

        // 从用户协议页继续时，预加载所有资源
        if (currentActivity is UserAgreementActivity) {
            StartupTaskRunner.run("StartupNavigator.preloadAllResources", We(1))
        }

        // 从当前步骤的下一个开始查找
        val nextStep = StartupNavigator.flowSteps.subList(currentStepIndex + 1, StartupNavigator.flowSteps.size)
            .firstOrNull { step ->
                step.shouldShow()
            }

        if (nextStep != null) {
            val nextActivity = nextStep.activityClass
            AppLogger.info(TAG, "继续流程：从 ${currentActivity.javaClass.simpleName} 跳转到 ${nextActivity.simpleName}")
            StartupNavigator.navigateToStep(currentActivity, nextActivity)
        } else {
            AppLogger.warn(TAG, "继续流程：没有下一步，直接 finish")
            currentActivity.finish()
        }
    }

}
