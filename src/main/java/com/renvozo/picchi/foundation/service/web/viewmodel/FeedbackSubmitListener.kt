/*
 * Each event starts one feedback-log submission in the view model's scope and stores its job in
 * viewModel.submitJob. While that job is active, further events are ignored, and params is never
 * read.
 */
package com.renvozo.picchi.foundation.service.web.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.foundation.util.SafeLogger
import com.renvozo.webview.listener.EventListener
import kotlinx.coroutines.launch

/**
 * FeedbackSubmitListener
 * @desc 收到反馈提交消息时上报日志，已有上报任务进行中则忽略
 */
class FeedbackSubmitListener(private val viewModel: MTWebViewVM) : EventListener {
    override fun onEvent(params: Map<String, Any>) {
        val job = viewModel.submitJob
        if (job?.isActive == true) return
        // MTWebViewVM.onCleared cancels this job.
        viewModel.submitJob = viewModel.viewModelScope.launch {
            val result = Picchi.logRetrievalCase.submitFeedbackLog()
            SafeLogger.debug("WebScreen", "feedback log submission result: $result")
        }
    }
}
