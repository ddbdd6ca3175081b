/*
 * Countdown of three seconds with one-second ticks that ignores each tick and, on finish, reports
 * a timeout to the dialog's callback and then starts the dialog's fade-out and dismissal.
 */
package com.renvozo.library.mtsubxml.widget

import android.os.CountDownTimer
import androidx.constraintlayout.widget.ConstraintLayout

class AutoDismissTimer(
    private val layout: ConstraintLayout,
    private val dialog: RedPacketDialog
) : CountDownTimer(3000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        dialog.callback.onTimeout()
        dialog.fadeInBackground(layout)
    }
}
