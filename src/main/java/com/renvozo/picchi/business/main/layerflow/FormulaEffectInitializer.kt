package com.renvozo.picchi.business.main.layerflow

import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.foundation.http.new_.function.FormulaEffectApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads the effect name map at start, the server's formula effect first: a fetched map replaces
 * whatever is loaded; when the fetch fails, the map bundled in the assets ([EffectNameMap]) is
 * loaded unless a map is already there.
 *
 * @param requester fetches the formula effect JSON; null uses FormulaEffectApi.
 */
class FormulaEffectInitializer(private val requester: (suspend () -> OperationResult<String>)?) {

    fun initialize(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            val result = requester?.invoke() ?: FormulaEffectApi.fetchFormulaEffect()
            when (result) {
                is OperationResult.SuccessResult -> EffectNameMapHelper.load(result.data, "replaced")
                is OperationResult.ErrorResult -> {
                    PicchiLogger.warn("FormulaEffectInitializer", "fetchFormulaEffect failed: ${result.message}")
                    val bundled = EffectNameMap.content ?: return@launch
                    if (EffectNameMapHelper.map.isNotEmpty()) {
                        PicchiLogger.info("EffectNameMapHelper", "EffectNameMapHelper already initialized, skipping")
                    } else {
                        EffectNameMapHelper.load(bundled, "initialized")
                    }
                }
            }
        }
    }
}
