/*
 * Moves the startup flow forward from the current activity: it finds the activity's index in
 * StartupNavigator.steps, then navigates to the first later step whose shouldShow() returns true.
 * If the activity is not in the list, or no later step qualifies, the activity is finished
 * instead.
 */
package com.renvozo.picchi.business.splash

import app.basecompose.BaseActivity
import com.renvozo.picchi.business.useragreement.UserAgreementActivity
import com.renvozo.picchi.foundation.initial.StartupTracer
import com.renvozo.picchi.foundation.util.SafeLogger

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
        val currentStepIndex = StartupNavigator.steps.indexOfFirst { step ->
            step.activityClass == currentActivity.javaClass
        }

        // Matching compares exact classes, so a subclass of a step's activity gives -1.
        if (currentStepIndex == -1) {
            SafeLogger.warn(TAG, "当前 Activity ${currentActivity.javaClass.simpleName} 不在流程中，直接 finish")
            currentActivity.finish()
            return
        }

        // 从用户协议页继续时，预加载所有资源
        if (currentActivity is UserAgreementActivity) {
            // This runs before any later step's shouldShow() is checked.
            StartupTracer.timeBlock("StartupNavigator.preloadAllResources") { StartupNavigator.preloadAllResources() }
        }

        // 从当前步骤的下一个开始查找
        val nextStep = StartupNavigator.steps.subList(currentStepIndex + 1, StartupNavigator.steps.size)
            .firstOrNull { step ->
                step.shouldShow()
            }

        // With steps A, B and C, starting at A, B's shouldShow() false and C's true leads to C.
        if (nextStep != null) {
            val nextActivity = nextStep.activityClass
            SafeLogger.info(TAG, "继续流程：从 ${currentActivity.javaClass.simpleName} 跳转到 ${nextActivity.simpleName}")
            StartupNavigator.navigateToStep(currentActivity, nextActivity)
        } else {
            SafeLogger.warn(TAG, "继续流程：没有下一步，直接 finish")
            currentActivity.finish()
        }
    }

}
