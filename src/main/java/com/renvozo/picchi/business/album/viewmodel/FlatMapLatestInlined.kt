/*
 * Forwards every value of this flow unchanged to the given collector through emitAll, suspending
 * until the source completes.
 */
package com.renvozo.picchi.business.album.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

@JvmSynthetic
internal suspend fun Flow<*>.flatMapLatestInlined(collector: FlowCollector<Any?>) {
    collector.emitAll(this)
}
