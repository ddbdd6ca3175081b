/*
 * Turns app visibility changes into cold-start and hot-start callbacks for registered ILaunchEvent
 * listeners. Each listener gets its cold start once, either when start runs or at registration if
 * start has already run. A hot start depends on a delay: onAppInvisible posts mLaunchResetRunnable
 * on commonHandler, and the reset flag is set only if that runnable fires before the next
 * onAppVisible; a quicker return cancels it and reports nothing.
 */
package com.renvozo.library.appcia.base.activitytask

import com.renvozo.library.analytics.base.utils.AppUtil
import com.renvozo.library.appcia.base.utils.BasicConfig
import com.renvozo.library.appcia.base.utils.MtThreadUtils
import java.util.concurrent.CopyOnWriteArraySet

object MtLaunchEventProvider : ActivityTaskDetective.ActivityStateChangeListener {
    private var mIsLaunchReset = false
    private val mHotStartList = CopyOnWriteArraySet<ILaunchEvent>()
    private val mColdStartList = CopyOnWriteArraySet<ILaunchEvent>()

    /**
     * With the default of 0 the reset runnable is posted with no delay, so any return after it has
     * run counts as a hot start.
     */
    private var mHotStartResetInternal = 0  //秒

    // 是否已调用start
    private var mIsStart = false
    private var mIsFirstStart = true

    /**
     * 设置热启动重置间隔,单位秒
     */
    fun setHotStartResetInternal(internal: Int) {
        mHotStartResetInternal = internal
    }

    override fun onAppVisible() {
        //过滤首次冷启动会先触发onAppVisible
        if (mIsFirstStart) {
            mIsFirstStart = false
            return
        }
        val isMainProcess = AppUtil.isMainProcess(BasicConfig.application)
        // 先读取标志，保证每个监听者都能收到热启动回调
        val isLaunchReset = mIsLaunchReset
        if (isLaunchReset) {
            mIsLaunchReset = false
        } else {
            MtThreadUtils.commonHandler.removeCallbacks(mLaunchResetRunnable)
        }
        for (item in mHotStartList) {
            if (isLaunchReset) {
                item.onHotStart(isMainProcess)
                mIsLaunchReset = false
            } else {
                MtThreadUtils.commonHandler.removeCallbacks(mLaunchResetRunnable)
            }
        }
    }

    fun registerLaunchEvent(callback: ILaunchEvent) {
        if (mHotStartList.contains(callback)) return

        mHotStartList.add(callback)

        if (mIsStart) {
            callback.onColdStart(AppUtil.isMainProcess(BasicConfig.application))
        } else {
            // Listeners registered before start are queued for cold start, while mHotStartList
            // receives every listener either way.
            mColdStartList.add(callback)
        }
    }

    fun start() {
        mIsStart = true
        for (item in mColdStartList) {
            item.onColdStart(AppUtil.isMainProcess(BasicConfig.application))
        }
    }

    override fun onAppInvisible() {
        MtThreadUtils.commonHandler.postDelayed(mLaunchResetRunnable, mHotStartResetInternal * 1000L)
    }

    private val mLaunchResetRunnable = Runnable { mIsLaunchReset = true }

    interface ILaunchEvent {
        fun onColdStart(isMainProcess: Boolean)
        fun onHotStart(isMainProcess: Boolean)
    }
}
