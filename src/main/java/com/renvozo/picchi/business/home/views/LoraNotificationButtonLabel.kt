/*
 * Draws a row's button label at 16 sp in semibold, with the text picked from the notification type
 * given at construction. The body runs unless the change flags allow a skip, in which case the
 * earlier output is kept. SUCCESS, FAILURE and INPUT_ADJUSTMENT each map to their own string
 * resource. Each lookup passes its own integer key along with the resource id, so switching types
 * changes which keyed lookup is called. Any other type ends the composition with an exception.
 */
package com.renvozo.picchi.business.home.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renvozo.picchi.R
import com.renvozo.picchi.business.home.model.LoraNotificationType
import uitext.LoraNotificationStrings

class LoraNotificationButtonLabel(
    private val type: LoraNotificationType,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int
    ) {
        val changed1 = changed
        // Skipping is possible only when bits 1 and 16 give exactly 16. The low bit is forwarded
        // as the composer's skip permission.
        if (composer.shouldExecute((changed1 and 17) != 16, changed1 and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(372146329, changed1, -1, "com.renvozo.picchi.business.home.views.LoraNotificationBottomView.<anonymous>.<anonymous> (LoraNotificationBottomView.kt:235)")
            }
            val kind = type
            // For example, FAILURE resolves R.string.cut_out_notify_failure under key 1150343268.
            val labelRes = when (kind) {
                LoraNotificationType.SUCCESS -> {
                    LoraNotificationStrings.stringResourceInGroup(composer, 1150340134, R.string.cut_out_notify_success, composer, 6)
                }
                LoraNotificationType.FAILURE -> {
                    LoraNotificationStrings.stringResourceInGroup(composer, 1150343268, R.string.cut_out_notify_failure, composer, 6)
                }
                LoraNotificationType.INPUT_ADJUSTMENT -> {
                    LoraNotificationStrings.stringResourceInGroup(composer, 1150346632, R.string.lora_notification_input_adjustment_title, composer, 6)
                }
                else -> {
                    // For an unmatched type, an empty group is opened and closed before
                    // NoWhenBranchMatchedException is thrown.
                    composer.startReplaceGroup(1150338311)
                    composer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
            
            // The rowScope argument is not used, so the text is placed with the row's default
            // arrangement.
            Text(
                text = labelRes,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
