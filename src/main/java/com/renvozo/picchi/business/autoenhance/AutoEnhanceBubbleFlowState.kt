/*
 * Holds the frame counter, the eased progress of the newest bubble and a bounded map from frame
 * number to bubble. addFrame takes the next label from the TextHistory stage queue and switches to
 * a pending stage only after the current stage has been shown in full. run loops forever: it
 * animates progress from 0 to 1, pauses, and then adds the next frame.
 */
package com.renvozo.picchi.business.autoenhance

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import kotlinx.coroutines.delay

@Stable
class AutoEnhanceBubbleFlowState(
    initialFrame: Long,
    initialStage: List<String>,
    initialProgress: Float
) {
    val stageQueue = TextHistory(initialStage)

    /**
     * Keeps insertion order by frame number and holds at most activeBubbleCount entries.
     */
    val textByFrame = linkedMapOf<Long, PreviewBubble>()
    var frame by mutableLongStateOf(initialFrame)
    var progress by mutableFloatStateOf(initialProgress)

    init {
        // The range is inclusive, so an initial frame of 0 creates one bubble.
        for (initialFrameIndex in 0..initialFrame) addFrame(initialFrameIndex)
    }

    fun addFrame(frame: Long) {
        // Switch to the next queued stage once the current one has been shown in full;
        // otherwise keep cycling through the current stage.
        if (stageQueue.stageFinished && !stageQueue.pendingStages.isEmpty()) {
            stageQueue.currentStage = stageQueue.pendingStages.removeFirst()
            stageQueue.index = 0
            stageQueue.stageFinished = false
        }
        // This wraps the index after the final label; with 8 labels, the ninth call shows label 0
        // again.
        if (stageQueue.index >= stageQueue.currentStage.size) {
            stageQueue.index = 0
            stageQueue.stageFinished = true
        }
        // The post-increment leaves the index at the next label, so after label 7 of 8 the index
        // is 8 and the check below marks the stage finished.
        val text = stageQueue.currentStage[stageQueue.index++]
        if (stageQueue.index == stageQueue.currentStage.size) {
            stageQueue.stageFinished = true
        }
        // Even frames get direction 1 and odd frames get -1, so consecutive bubbles alternate
        // sides.
        val horizontalDirection = if (frame % 2L == 0L) 1f else -1f
        textByFrame[frame] = PreviewBubble(text, horizontalDirection)
        // This drops the frame 34 steps back; for frame 40 that is frame 6, which leaves frames 7
        // to 40.
        textByFrame.remove(frame - activeBubbleCount)
    }

    suspend fun run() {
        animate(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = intervalMs,
                easing = bubbleEasing
            )
        ) { value, _ ->
            progress = value
        }
        delay(400)
        while (true) {
            // Observers see the new frame, the reset progress and the incremented counter as one
            // change, never a new bubble with the old progress.
            Snapshot.withMutableSnapshot {
                addFrame(frame + 1)
                progress = 0f
                frame++
            }
            animate(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = tween(
                    durationMillis = intervalMs,
                    easing = bubbleEasing
                )
            ) { value, _ ->
                progress = value
            }
            delay(400)
        }
    }
}

/**
 * Size of the sliding window of frames kept in textByFrame.
 */
private const val activeBubbleCount = 34L
