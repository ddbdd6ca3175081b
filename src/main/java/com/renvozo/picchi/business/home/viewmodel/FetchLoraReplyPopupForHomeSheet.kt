/*
 * Stores the sheet as pendingLoraReply, then calls the homeScreenState callback, if one is set.
 */
package com.renvozo.picchi.business.home.viewmodel

import app.home.state.LoraReplyPopupSheetState

internal fun applyLoraReplyPopupSheet(model: HomeViewModel, state: LoraReplyPopupSheetState) {
    model.pendingLoraReply = state
    model.homeScreenState?.invoke()
}
