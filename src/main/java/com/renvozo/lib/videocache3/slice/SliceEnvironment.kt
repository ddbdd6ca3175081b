/*
 * Value holder bundling a context, a slice dispatcher and a state monitor for submitting slice
 * downloads.
 */
package com.renvozo.lib.videocache3.slice

import android.content.Context
import app.cache.strategy.StateMonitor

class SliceEnvironment(val context: Context,
                       val fileSliceDispatch: FileSliceImpl,
                       val stateMonitor: StateMonitor)
