/*
 * Adds a process lifecycle observer that is given this instance. It also starts a collection on
 * the main dispatcher that reduces the project list to whether any project is RUNNING, and it
 * passes that flag to ForegroundServiceStarter. onForeground launches a free reward claim with
 * true.
 */
package com.renvozo.picchi.foundation.initial.initializers

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.initial.AppInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * 监听 App 前后台变化，于进程回前台时触发奖励领取。
 */
class AppLifecycleInitializer : AppInitializer {
    var inForeground: Boolean = false

    override fun initialize(application: Application) {
        ProcessLifecycleOwner.Companion.get().lifecycle.addObserver(AppLifecycleObserver(this))

        // 根据任务状态控制前台服务
        Picchi.scope.launch(Dispatchers.Main.immediate) {
            // Because of distinctUntilChanged, the starter sees each switch between some-running
            // and none-running once, not every list update.
            Picchi.mainCase.projectManager.projectsFlow
                .map { projects -> projects.any { it.runningStatus == ProjectRunningStatus.RUNNING } }
                .distinctUntilChanged()
                .collect(ForegroundServiceStarter)
        }
    }

    fun onForeground() {
        Picchi.scope.launch {
            Picchi.mainCase.claimFreeReward(true)
        }
    }

}
