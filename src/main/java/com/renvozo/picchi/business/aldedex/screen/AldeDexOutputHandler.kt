/*
 * Handles the result of an edit session. A null output closes the overlay navigation. A non-null
 * output is applied to the view model, and a usage report may be sent before that. The report goes
 * out only when the view model's input has a project id, and it lists the second- and third-level
 * function names taken from the edited pages and effect keys.
 */
package com.renvozo.picchi.business.aldedex.screen

import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.foundation.components.ComponentStateHelper
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import editstate.NativeEditBaseNames
import editstate.NativeEditOutput
import funcstats.AldeDexFuncCatalog
import overlay.OverlayNavController

class AldeDexOutputHandler(
    private val viewModel: AldeDexRootVM,
    private val navController: OverlayNavController,
) : (NativeEditOutput?) -> Unit {
    override fun invoke(output: NativeEditOutput?) {
        if (output != null) {
            val pages = output.edits
            ComponentStateHelper.updateState(3)
            val input = viewModel.input
            val projectId = input.projectId
            // Without a project id no analytics event is sent, but the output is still applied
            // below.
            if (projectId != null) {
                val effectKeys: Collection<String> = output.effectKeys
                val secondFuncs = AldeDexFuncCatalog.secondFuncNames(
                    NativeEditBaseNames.secondFuncBaseNames(pages) + AldeDexFuncCatalog.effectNames(effectKeys),
                )
                val thirdFuncs = AldeDexFuncCatalog.thirdFuncNames(
                    NativeEditBaseNames.thirdFuncBaseNames(pages),
                    AldeDexFuncCatalog.effectNames(effectKeys),
                    AldeDexFuncCatalog.effectExtras(effectKeys),
                )
                // Event name and event id are both picchi_func_use. The type value is one of two
                // labels, chosen by whether the input has more than one image. The function lists
                // are joined with commas, and the preview flag is sent as 1 or 0.
                StatisticsReporter.report(
                    AnalyticsTracker,
                    "picchi_func_use",
                    "eventId",
                    "picchi_func_use",
                    mapOf(
                        "project_id" to projectId,
                        "type" to if (input.imageCount > 1) "\u6279\u91cf" else "\u5355\u5f20",
                        "second_func" to secondFuncs.joinToString(","),
                        "third_func" to thirdFuncs.joinToString(","),
                        "is_single_preview" to if (input.isSinglePreview) "1" else "0",
                    ),
                )
            }
            viewModel.applyOutput(output, navController)
        } else {
            navController.close()
        }
    }
}
