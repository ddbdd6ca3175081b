/*
 * Runs observer registration and unregistration, keeping isAvailable and the availability callback
 * in step with the outcome.
 */
package com.renvozo.library.appcia.crash.core

import com.renvozo.library.appcia.crash.delegate.LooperObserver

internal class LooperObserverLifecycle(
  private val register: (LooperObserver) -> Boolean,
  private val stopRegistration: () -> Unit,
  private val onAvailabilityChanged: (Boolean) -> Unit
) {
  @Volatile
  var isAvailable = false
    private set

  fun start(observer: LooperObserver): Boolean {
    // A register call that throws counts as false, so the failure is reported rather than
    // propagated.
    val available = runCatching { register(observer) }
      .getOrDefault(false)
    isAvailable = available
    onAvailabilityChanged(available)
    return available
  }

  fun stop() {
    // The finally block marks the observer unavailable even if stopRegistration throws, and that
    // exception still propagates.
    try {
      stopRegistration()
    } finally {
      isAvailable = false
      onAvailabilityChanged(false)
    }
  }
}
