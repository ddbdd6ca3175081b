/*
 * An applied sub-edit: page, summary text, whether anything changed, and effect keys.
 */
package app.aldedex

import com.renvozo.picchi.business.aldedex.model.AldeDexPage

data class SubEditAppliedResult(
    val page: AldeDexPage,
    val thirdFuncSummary: String,
    val hasActualChange: Boolean,
    val aldeDexEffectKeys: Set<String>,
)
