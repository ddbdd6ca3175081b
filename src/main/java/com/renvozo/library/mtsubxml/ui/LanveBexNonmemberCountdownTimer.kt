package com.renvozo.library.mtsubxml.ui

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

/**
 * Promotion countdown of the non-member page: ticks once a second into the day/hour/minute/second
 * views and keeps the remaining time of the page it runs for, so a tab switch resumes it. When it
 * ends the page is marked finished and the countdown row hides.
 */
class LanveBexNonmemberCountdownTimer(
    millisInFuture: Long,
    private val activity: LanveBexNonmemberActivity,
    private val tvDayDec: TextView,
    private val tvDay: TextView,
    private val tvHour: TextView,
    private val tvMin: TextView,
    private val tvSecond: TextView
) : CountDownTimer(millisInFuture, 1000L) {
    private val page = activity.currentPage

    override fun onTick(millisUntilFinished: Long) {
        when (page) {
            1 -> activity.countdownTabOne = millisUntilFinished
            2 -> activity.countdownTabTwo = millisUntilFinished
            3 -> activity.countdownTabThree = millisUntilFinished
        }
        LanveBexNonmemberActivity.updateCountdownText(millisUntilFinished, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
    }

    override fun onFinish() {
        activity.selectedSet.add(page)
        LanveBexNonmemberActivity.updateCountdownText(0L, tvDayDec, tvDay, tvHour, tvMin, tvSecond)
        activity.binding?.talnenixActivityNonmerberCountdownLl?.visibility = View.GONE
    }
}
