/*
 * Derives watchdog capabilities: the monitor thread runs when stack recording or the heartbeat is
 * requested, so with recording off and the heartbeat on it runs without collecting stacks.
 */
package com.renvozo.library.appcia.base.collect

internal object WatchDogCapabilityPolicy {

    /**
     * WatchDog 可以只服务于卡顿事件堆栈采集；但开启心跳 API 后，心跳和运行时
     * 状态协调就是主要能力，监控循环不能被栈采集开关静默关闭。
     */
    fun resolve(
        recordStackEnabled: Boolean,
        heartbeatRequested: Boolean
    ): WatchDogCapabilities =
        WatchDogCapabilities(
            startMonitorThread = recordStackEnabled || heartbeatRequested,
            collectStack = recordStackEnabled
        )
}
