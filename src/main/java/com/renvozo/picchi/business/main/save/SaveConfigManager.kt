/*
 * Fetches the save-page card configuration over HTTP on the IO dispatcher, writes it as JSON to
 * save_config.json under a save_resource directory, then publishes its cards through a StateFlow.
 * On success saveToLocal runs before saveCards; on failure only a warning is logged, leaving the
 * stored cards as they were.
 */
package com.renvozo.picchi.business.main.save

import com.renvozo.konnect.core.io.encodeToBuffer
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.basic.scheduler.LogUtil
import com.renvozo.picchi.foundation.http.HttpApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.serializers.JsonHolder

/**
 * 保存配置管理：内存 + 本地文件。
 * 对外暴露 cards 为 StateFlow；仅当卡片列表变化时才更新内存。
 */
class SaveConfigManager {

    private val cardsState = MutableStateFlow(emptyList<SaveCardItem>())
    val cards = cardsState.asStateFlow()

    private suspend fun saveToLocal(config: SaveConfigInfo) {
        val dir = Picchi.konnectIo.createDirectory("save_resource")
        val path = "$dir/save_config.json"
        try {
            val json = JsonHolder.json.encodeToString(SaveConfigInfo.serializer(), config)
            // writeToFile reports failure by returning false, which only logs a warning with the
            // path.
            if (json.encodeToBuffer().writeToFile(path)) {
                PicchiLogger.info("SaveConfigManager", "saveToLocal: success")
            } else {
                PicchiLogger.warn("SaveConfigManager", "saveToLocal: write failed, path=$path")
            }
        } catch (e: Exception) {
            // Errors are logged, not rethrown, so requestConfig still goes on to update the cards.
            LogUtil.logWithPrefix("saveToLocal error: ", e.message, PicchiLogger, "SaveConfigManager")
        }
    }

    fun saveCards(cards: List<SaveCardItem>) {
        // Unequal sizes mark a change at once; equal sizes fall back to list equality over each
        // item's fields, so an identical list is neither stored nor logged.
        if (cards.size != cardsState.value.size || cards != cardsState.value) {
            cardsState.value = cards
            PicchiLogger.info("SaveConfigManager", "saveCards change, size=${cards.size}")
        }
    }

    /** The save page's popups have run: its cards are fetched again for the next save page. */
    fun onPopupFlowFinished() = requestConfig()

    fun requestConfig(){
        // Returns at once; results reach observers later through cards.
        Picchi.scope.launch(Dispatchers.IO) {
            when (val result = HttpApi.getSaveConfig()) {
                is OperationResult.SuccessResult2<SaveConfigInfo> -> {
                    saveToLocal(result.data)
                    saveCards(result.data.saveCards)
                    PicchiLogger.info("SaveConfigManager", "requestConfig: success, cards=${result.data.saveCards.size}")
                }
                is OperationResult.ErrorResult -> {
                    PicchiLogger.warn(
                        "SaveConfigManager",
                        "requestConfig failed: code=${result.errorCode}, message=${result.message}"
                    )
                }
            }
        }
    }
}
