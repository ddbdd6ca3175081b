/*
 * Result of a sub-edit page: either applied with its result, or cancelled.
 */
package app.aldedex

import com.renvozo.picchi.business.aldedex.model.AldeDexPage

sealed interface AldeDexOutcome {
    data class Applied(val result: SubEditAppliedResult) : AldeDexOutcome
    data class Cancelled(val page: AldeDexPage) : AldeDexOutcome
}
