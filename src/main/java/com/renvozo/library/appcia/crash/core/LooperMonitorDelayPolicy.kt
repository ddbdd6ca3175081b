/*
 * Computes when a looper monitor check should next fire.
 */
package com.renvozo.library.appcia.crash.core

internal object LooperMonitorDelayPolicy {
  /**
   * 监视器期望在 [msgStartTime] + [msgThreshold] 处触发。
   * 如果 [currentTime] 已越过该截止时间，则从当前时间重试。
   */
  fun nextRetryTime(currentTime: Long, msgStartTime: Long, msgThreshold: Int): Long {
    val expectedDeadline = msgStartTime + msgThreshold
    // With start 1000 and threshold 500: at now 1200 it returns 1500; at now 1500 or later the
    // deadline has passed, so it returns now + 500.
    return if (expectedDeadline > currentTime) {
      expectedDeadline
    } else {
      currentTime + msgThreshold
    }
  }
}
