/*
 * Counts dispatch starts in an atomic sequence. Take startProbe before waiting;
 * hasObservedDispatchSince then tells whether onDispatchStarting ran at least once after that.
 */
package com.renvozo.library.appcia.crash.core

import java.util.concurrent.atomic.AtomicLong

internal class LooperObserverHealthProbe {
  private val dispatchSequence = AtomicLong(0L)

  fun startProbe(): Long = dispatchSequence.get()

  fun onDispatchStarting() {
    dispatchSequence.incrementAndGet()
  }

  fun hasObservedDispatchSince(probe: Long): Boolean {
    return dispatchSequence.get() > probe
  }
}
