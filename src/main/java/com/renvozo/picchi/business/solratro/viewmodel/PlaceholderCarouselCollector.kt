/*
 * Turns each pair of recommended-input data and readiness into the text and item shown in the
 * input box, rotating through the items on a timer when there are several and an interval is set.
 * It keeps the running rotation in the model's placeholderJob. Every emission first cancels that
 * job, so only the newest data drives dialogState and loadingState3.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.business.main.home.HomeRecommendedInputsV2Info
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 首页推荐输入轮播收集器。
 *
 * 监听首页推荐输入数据和应用前台状态，输出当前显示项，并在配置可轮播时按间隔切换输入框
 * placeholder 与提示词实际填入的 `loadingState3`。
 */
class PlaceholderCarouselCollector(
    private val model: SolraTroViewModel,
) : FlowCollector<Pair<HomeRecommendedInputsV2Info?, Boolean>> {
    override suspend fun emit(value: Pair<HomeRecommendedInputsV2Info?, Boolean>) {
        val (info, isReady) = value
        // The cancel comes before the readiness check, so going to the background stops rotation
        // and leaves the last item shown.
        model.placeholderJob?.cancel()
        model.placeholderJob = null

        if (!isReady) {
            SafeLogger.instance.debug("SolraTroViewModel", "pause recommended placeholder carousel: app is background")
            return
        }

        // Texts that are blank after trimming are dropped, and the trimmed text is what gets
        // written.
        val inputs = info?.inputs.orEmpty().filter { it.text.trim().isNotEmpty() }
        val interval = info?.interval ?: 0
        // An interval of 3 gives 3 seconds; a missing, zero or negative interval gives 0, which
        // turns off rotation below.
        val intervalSeconds = if (interval > 0) interval.coerceAtLeast(1) else 0
        if (inputs.isEmpty()) {
            model.loadingState3.value = null
            model.dialogState.value = null
            return
        }
        if (inputs.size == 1 || intervalSeconds <= 0) {
            model.dialogState.value = inputs.first()
            model.loadingState3.value = inputs.first().text.trim()
            return
        }

        // The first item is set at once, before the coroutine runs, so the box is never left
        // empty.
        model.dialogState.value = inputs.first()
        model.loadingState3.value = inputs.first().text.trim()
        model.placeholderJob = model.viewModelScope.launch {
            var cursor = 0
            while (isActive) {
                // floorMod wraps the cursor: with 3 inputs, cursor 4 selects index 1.
                val current = inputs[Math.floorMod(cursor, inputs.size)]
                model.dialogState.value = current
                model.loadingState3.value = current.text.trim()
                // Seconds become milliseconds, so 3 gives 3000.
                delay(intervalSeconds * 1000L)
                cursor++
            }
        }
    }
}
