package com.renvozo.library.appcia.crash.core

/**
 * Settings of the main-looper monitor (LooperMonitor.init); the defaults are LooperMonitor's own.
 * A low_device_rate above 100 scales msg_threshold on low-end devices when low_device_sw is on.
 */
class LooperConfig {
    var enable: Boolean = true
    var msg_threshold: Int = 2000
    var idle_internal: Int = 30
    var normal_msg_in_idle_threshold: Int = 0
    var system_msg_threshold: Int = 40
    var max_msg: Int = 60
    var stack_max_num: Int = 3
    var low_device_sw: Boolean = false
    var low_device_rate: Int = 100
}
