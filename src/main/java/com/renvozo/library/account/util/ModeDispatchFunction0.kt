/*
 * Runs a callback with no arguments whose action is picked by mode when it is invoked, casting arg
 * and arg2 to the types that action needs. Mode 0 opens a preferences file, mode 1 runs a string
 * callback, and any other mode reports a dissatisfied rating.
 */
package com.renvozo.library.account.util

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renvozo.library.analytics.Teemo
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.business.main.MainCase
import com.renvozo.picchi.business.main.lora.LoraManager
import rating.RatingReviewCase

/**
 * 根据 mode 执行对应的无参回调
 */
class ModeDispatchFunction0(val mode: Int, val arg: Any?, val arg2: Any?) :
    Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            SharedPreferences.openSharedPreferences(arg as Context, arg2 as String)
        }

        1 -> {
            // The callback gets "1" before the dialog flag is set to false; a wrong argument type
            // throws ClassCastException here.
            val block = arg as (String) -> Unit
            val showFeedbackDialog = arg2 as MutableState<Boolean>
            block("1")
            showFeedbackDialog.value = false
            Unit
        }

        else -> {
            val current = arg as SolraTroViewModel
            val feedbackContent = arg2 as String
            // The rating is marked unsatisfied first, then the feedback text is sent with 0 and
            // the current gid, then the analytics key is set to true.
            current.submitSatisfaction(false)
            val mainCase: MainCase = Picchi.mainCase
            val manager: LoraManager = mainCase.loraManager
            val gid = Teemo.getGid()
            manager.submitLoraFeedback(0, feedbackContent, gid)
            mainCase.sessionHolder.analytics
                .track(RatingReviewCase.buildKey("has_lora_dissatisfied"), true)
            Unit
        }
    }
}
