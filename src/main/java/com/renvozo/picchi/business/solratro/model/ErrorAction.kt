package com.renvozo.picchi.business.solratro.model

/**
 * Action types for the buttons of an error bubble.
 */
enum class ErrorAction {
    /**
     * The constants carry no value; only the constant itself identifies the action.
     */
    Cancel,
    Retry,
    ReEdit,
    ReUpload,
}
