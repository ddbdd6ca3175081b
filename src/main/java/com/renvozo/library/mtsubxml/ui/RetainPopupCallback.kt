package com.renvozo.library.mtsubxml.ui

/** Outcome of the add-on retention popup (AddOnRetentionPopupDialog). */
internal interface RetainPopupCallback {
    /** The window never showed (the activity was going away). */
    fun onShowFailed()

    /** The user took the add-on. */
    fun onConfirmed()

    /** The user closed the popup or declined the add-on. */
    fun onClosed()
}
