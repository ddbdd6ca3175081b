package com.renvozo.picchi.business.solratro.model

/**
 * Error types shown as error bubbles.
 */
enum class ErrorType {
    /**
     * Plain constants with no server code attached, unlike ErrorCode values.
     */
    PromptNotCompliant,
    ImageNotCompliant,
    LoraStatusError,
    GenerationFailed,
}
