/*
 * Shows a short toast carrying the common Google Play failure string.
 */
package com.renvozo.library.talnenix.core

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TalneNixLogic.showBillingClientNotReadyToast1(context: Context) {
    // Toasts need a Looper thread, so this suspends the caller until the main dispatcher has
    // queued the toast.
    withContext(Dispatchers.Main) {
        Toast.makeText(
            context,
            context.resources?.getString(com.renvozo.library.talnenix.R.string.talnenix_vip__dialog_vip_sub_google_play_common_failed).toString(),
            Toast.LENGTH_SHORT
        ).show()
    }
}
