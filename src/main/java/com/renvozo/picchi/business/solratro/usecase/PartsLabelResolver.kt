/*
 * Turns a list of visual parts and a prepare flag into a localized label read from the application
 * context.
 */
package com.renvozo.picchi.business.solratro.usecase

import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import app.editmessage.VisualPart

object PartsLabelResolver {
    fun getPartsLabel(parts: List<VisualPart>, isInPrepare: Boolean): String {
        // Duplicates are removed first, so [ZERO, ZERO] gets the zero label just like [ZERO]. Any
        // other list, including an empty one or ZERO mixed with other parts, gets the grid label.
        val label = parts.distinct().let {
            when {
                // The flag only picks between the in-prepare strings and the regular pair.
                isInPrepare -> {
                    if (it == listOf(VisualPart.ZERO)) {
                        R.string.picchi_agent_edit_part_zero_in_prepare
                    } else {
                        R.string.picchi_agent_edit_part_grid_in_prepare
                    }
                }

                else -> {
                    if (it == listOf(VisualPart.ZERO)) {
                        R.string.picchi_agent_edit_part_zero
                    } else {
                        R.string.picchi_agent_edit_part_grid_with_mosaic
                    }
                }
            }
        }
        return PicchiApplication.appContext.getString(label)
    }
}
