package com.renvozo.library.account.widget

/** A view whose enabled look can be set apart from the enabled state its owner last chose. */
interface UpdatableUI {
    fun updateUI(isEnable: Boolean)
}
