package com.renvozo.picchi.basic

/**
 * Receives the end of a LayerFlow render task submitted through the LayerFlow driver: a
 * TaskResult.Success with the image, an Error or a Cancel, keyed by the task's message id.
 */
interface LayerFlowCompletionListener {
    fun onComplete(result: TaskResult)
}
