/*
 * Pairs whether the monitor loop runs with whether stacks are collected.
 */
package com.renvozo.library.appcia.base.collect

internal data class WatchDogCapabilities(
    val startMonitorThread: Boolean,
    val collectStack: Boolean
)
