/*
 * Lays out the bottom links row: it first measures a single-row version at its natural width and
 * centers it if it fits, otherwise it composes a wrapped version measured within the given width
 * and places it at the start.
 */
package com.renvozo.picchi.business.onboarding

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

internal class BottomLinksMeasurePolicy(private val onTermsOfService: () -> Unit, private val onPrivacyPolicy: () -> Unit, private val onContactUs: () -> Unit) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override fun invoke(scope: SubcomposeMeasureScope, constraints: Constraints): MeasureResult {
        // Removing the width cap lets the row report its natural width; capped, it would be
        // clamped and always seem to fit.
        val unboundedConstraints = constraints.copy(maxWidth = Int.MAX_VALUE)
        val singleLineMeasurable = scope.subcompose("bottom_links_single") {
            bottomLinksSingleRow(onTermsOfService, onPrivacyPolicy, onContactUs)
        }.first()
        val singleLinePlaceable = singleLineMeasurable.measure(unboundedConstraints)
        val maxWidth = constraints.maxWidth
        if (singleLinePlaceable.width <= maxWidth) {
            return scope.layout(maxWidth, singleLinePlaceable.height) {
                CenterPlacement(maxWidth, singleLinePlaceable).invoke(this)
            }
        }

        // The single row does not fit, so fall back to the wrapped layout
        val wrappedMeasurable = scope.subcompose("bottom_links_wrap_last") {
            bottomLinksThreePlusLastRow(onTermsOfService, onPrivacyPolicy, onContactUs)
        }.first()
        // Measured with the original constraints so this layout wraps inside the available width.
        val wrappedPlaceable = wrappedMeasurable.measure(constraints)

        return scope.layout(maxWidth, wrappedPlaceable.height) {
            PlaceAtStart(wrappedPlaceable).invoke(this)
        }
    }
}
