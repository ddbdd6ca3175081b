/*
 * Runs dispatched coroutine blocks one at a time, in arrival order, through one unbounded queue. A
 * single consumer that start() launches on the Default dispatcher drains the queue.
 */
package com.renvozo.picchi.basic

import com.renvozo.picchi.Picchi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

internal object QueuedDispatcher : CoroutineDispatcher() {
    internal val channel = Channel<Runnable>(
        Channel.UNLIMITED,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    override fun dispatch(
        context: CoroutineContext,
        block: Runnable
    ) {
        // With unlimited capacity trySend never waits, and blocks sent before start() stay queued.
        channel.trySend(block)
    }

    internal fun start() {
        Picchi.scope.launch(Dispatchers.Default) {
            channel.consumeEach { item ->
                item.run()
            }
        }
    }
}
