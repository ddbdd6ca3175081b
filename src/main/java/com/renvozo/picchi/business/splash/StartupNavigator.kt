/*
 * Runs the startup sequence as an ordered list of FlowStep entries, each pairing an activity class
 * with a show predicate. startFlow jumps to the first step whose predicate is true. That step's
 * activity later calls continueFlow, which finds its position by instance check and tests only
 * later steps. Every jump goes through performTransition, which forwards the pending deep link
 * extra and finishes the current activity. Resources are preloaded in startFlow when the policy is
 * already agreed, or when leaving the agreement screen.
 */
package com.renvozo.picchi.business.splash

import android.content.Intent
import app.basecompose.BaseActivity
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.onboarding.OnboardingActivity
import com.renvozo.picchi.business.useragreement.UserAgreementActivity
import com.renvozo.picchi.foundation.initial.AppStartup
import com.renvozo.picchi.foundation.initial.StartupTracer
import com.renvozo.picchi.foundation.service.OnboardingManager
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 启动流程导航器：管理 Activity 跳转步骤链
 *
 * 每个步骤包含目标 Activity 和是否展示的条件。
 * 从 SplashActivity 开始，沿步骤链依次判断条件并跳转，
 * 首个满足条件的 Activity 终止导航。到达末尾时进入 MainActivity。
 */
object StartupNavigator {

    private const val TAG = "StartupNavigator"

    /**
     * 一个 Activity 的跳转步骤定义
     *
     * @param activityClass 目标 Activity 类
     * @param shouldShow 是否应该展示此页面
     */
    data class FlowStep(
        val activityClass: Class<out BaseActivity>,
        val shouldShow: () -> Boolean
    )

    /** 启动步骤链，按顺序声明所有需要判定的 Activity */
    val steps: List<FlowStep> = listOf(
        FlowStep(UserAgreementActivity::class.java, SplashNotFirstLaunchCheck()),
        FlowStep(OnboardingActivity::class.java, SplashServiceDisabledCheck()),
        FlowStep(ColdStartSubscriptionActivity::class.java) { ColdStartConditionCheck(0)() as Boolean },
        FlowStep(MainActivity::class.java) { true }
    )

    /**
     * 从步骤链起点开始启动流程
     *
     * @param activity 当前入口 Activity（通常是 SplashActivity），用于发起 startActivity
     */
    fun startFlow(activity: BaseActivity) {
        StartupTracer.timeBlock("StartupNavigator.startFlow") {
            // When the policy is not yet agreed, preloading waits until continueFlow leaves
            // UserAgreementActivity.
            if (AppStartup.AgreedPolicyCheck.isPolicyAgreed()) {
                StartupTracer.timeBlock("StartupNavigator.preloadAllResources") { preloadAllResources() }
            }
            // Steps are tried in list order; evaluation stops at the first one that should show.
            val step = steps.firstOrNull { it.shouldShow() }
            if (step != null) {
                SafeLogger.debug(TAG, "启动流程：跳转到 ${step.activityClass.simpleName}")
                navigateToStep(activity, step.activityClass)
            } else {
                SafeLogger.warn(TAG, "启动流程：没有步骤需要显示，直接进入主页")
                navigateToStep(activity, MainActivity::class.java)
            }
        }
    }

    /**
     * 流程步骤完成后继续导航到下一步
     *
     * @param currentActivity 当前完成任务的 Activity
     */
    fun continueFlow(currentActivity: BaseActivity) {
        StartupTracer.timeBlock("StartupNavigator.continueFlow(${currentActivity.javaClass.simpleName})") {
            // 从用户协议页继续时，预加载所有资源
            if (currentActivity is UserAgreementActivity) {
                StartupTracer.timeBlock("StartupNavigator.preloadAllResources") { preloadAllResources() }
            }
            // advanceStep picks the target from this activity's position; performTransition then
            // starts it and finishes this activity.
            performTransition(currentActivity, advanceStep(currentActivity))
        }
    }

    /** 直接跳转到指定 Activity（跳过条件判断链） */
    fun navigateToStep(currentActivity: BaseActivity, targetClass: Class<*>) {
        StartupTracer.timeBlock("StartupNavigator.navigateToStep(${currentActivity.javaClass.simpleName}->${targetClass.simpleName})") {
            performTransition(currentActivity, targetClass)
        }
    }

    /** 从当前 Activity 位置向前查找下一个满足条件的 Activity */
    private fun advanceStep(fromActivity: BaseActivity): Class<*> {
        // 找到当前 Activity 所在的位置
        val currentIndex = steps.indexOfFirst { step ->
            step.activityClass.isInstance(fromActivity)
        }

        // An activity outside the chain, such as SplashActivity, goes straight to MainActivity.
        if (currentIndex == -1) {
            // 当前 Activity 不在步骤链中，直接结束
            return MainActivity::class.java
        }

        // 从当前 Activity 的下一个步骤开始，向前查找第一个满足条件的
        for (i in currentIndex + 1 until steps.size) {
            if (steps[i].shouldShow()) {
                return steps[i].activityClass
            }
        }

        // 没有更多步骤，进入 MainActivity
        return MainActivity::class.java
    }

    /** 预加载启动流程之后所需的资源（功能问卷选项） */
    fun preloadAllResources() {
        OnboardingManager.preloadSurveyResources()
    }

    /** 执行 Activity 跳转并关闭当前 Activity */
    private fun performTransition(currentActivity: BaseActivity, targetClass: Class<*>) {
        // Building the intent and starting the activity are both wrapped here; a failure is logged
        // and not rethrown.
        runCatching {
            val intent = Intent(currentActivity, targetClass)
            // 将待处理的深链透传给下一个页面
            currentActivity.intent?.getStringExtra(EXTRA_PENDING_DEEP_LINK_URI)?.let {
                intent.putExtra(EXTRA_PENDING_DEEP_LINK_URI, it)
            }
            currentActivity.startActivity(intent)
        }
            .onFailure { e ->
                SafeLogger.error(TAG, "Failed to start ${targetClass.simpleName}", e)
            }
        // This runs whether or not the start succeeded. The guard stops finish from being called
        // on an activity that is already finishing or destroyed.
        if (!currentActivity.isFinishing && !currentActivity.isDestroyed) {
            currentActivity.finish()
        }
    }
}
