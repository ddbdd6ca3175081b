/*
 * Immutable notification UI state, defaulting to collapsed, text hidden, animated.
 */
package com.renvozo.picchi.business.home.viewmodel

data class NotifyState(

    val notifyData: NotifyData = NotifyData(),
    val isExpanded: Boolean = false,
    val showText: Boolean = false,
    val animate: Boolean = true
)
