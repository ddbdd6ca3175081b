/*
 * Collects a flow of progress updates into shared refs: each update's progress goes into the float
 * ref, and a non-progress update's task states go into the list ref. A progress update also sends
 * the callback copies of every item carrying that progress.
 */
package com.renvozo.picchi.businessv2.main.init

import app.editmessage.InitialMessage
import com.renvozo.picchi.basic.ProgressUpdate
import com.renvozo.picchi.basic.TaskState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class ProgressCollector<T>(
    private val progress: Ref.FloatRef,
    private val resultStates: Ref.ObjectRef<List<TaskState>>,
    private val onUpdate: ((List<InitialMessage>) -> Unit)?,
    private val items: List<InitialMessage>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any emitted value that is not a ProgressUpdate throws ClassCastException here.
        val update = value as ProgressUpdate
        // The value is stored unclamped, unlike the item copies.
        progress.element = update.progress

        if (update.isProgress) {
            // 实时更新进度
            if (onUpdate != null) {
                // Progress is clamped, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
                val updatedItems =
                    items.map { item ->
                        item.copy(progress = update.progress.coerceIn(0f, 1f))
                    }
                onUpdate.invoke(updatedItems)
            }
        } else {
            resultStates.element = update.states
        }
    }
}
