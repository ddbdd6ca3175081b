/*
 * One two-argument callable covers two unrelated behaviours, chosen by constructor. Built from a
 * view model, it reports preset material exposure; built from a string, it renders that string as
 * Text. Both arguments are untyped, so each kind casts them, and the viewModel and text getters
 * cast target the same way.
 */
package com.renvozo.picchi.business.solratro.screen

import agentmodel.PresetItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel
import com.renvozo.picchi.foundation.util.AnalyticsUtil

/**
 * kind 0：预设素材曝光埋点；kind 1：显示文本的可组合内容。
 */
@Suppress("UNUSED_PARAMETER")
class PresetMaterialExposureLambda private constructor(
    private val kind: Int,
    private val target: Any?
) : (Any?, Any?) -> Any {
    constructor(viewModel: SolraTroViewModel) : this(0, viewModel)

    constructor(text: String) : this(1, text)

    private val viewModel: SolraTroViewModel
        get() = target as SolraTroViewModel

    private val text: String
        get() = target as String

    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                // Kind 0 expects a category key string and a PresetItem; arguments of other types
                // fail these casts.
                val categoryKey = p1 as String
                val item = p2 as PresetItem
                val projectId = viewModel.projectId
                // Without a project id, no event is sent.
                if (projectId != null) {
                    AnalyticsUtil.trackEventWithParams(
                        "picchi_preset_material_exp",
                        mutableMapOf<String, String>().apply {
                            put("project_id", projectId)
                            put("material_name", item.name)
                            put("material_id", item.id)
                            // A blank category key leaves the category entry out rather than
                            // sending it empty.
                            if (categoryKey.isNotBlank()) {
                                put("category", categoryKey)
                            }
                        }
                    )
                }
                Unit
            }
            else -> {
                val content: @Composable () -> Unit = { Text(text = text) }
                // 以 (Composer, changed) 调用可组合内容
                @Suppress("UNCHECKED_CAST")
                val composable = content as (Composer, Int) -> Unit
                // Kind 1 expects a Composer and an Int changed mask, in that order.
                composable(p1 as Composer, p2 as Int)
                Unit
            }
        }
    }
}
