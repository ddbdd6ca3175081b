/*
 * Handles the other resume-guide button in the reverse order of ResumeGuideActionClickListener: it
 * logs the click first, with btn_name "no" when guideType is 3 or 4, then passes the click to
 * LanveBexPayApiHelper.handleButtonClick.
 */
package app.pricing

import android.content.DialogInterface
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import java.util.concurrent.ConcurrentHashMap

internal class ResumeGuideStatClickListener(
    private val guideType: Int,
    private val payArgs: LanveBexPayApiHelper.ResumeGuideArgs,
    private val params: ConcurrentHashMap<String, String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The event is sent before handleButtonClick, so the log records the click even if that
        // call fails.
        params["btn_name"] = if (guideType == 3 || guideType == 4) "no" else "yes"
        StatisticsUtils.vipCommonDialogEvent(
            "vip_purchase_resume_guide_click",
            customParams = params
        )
        // For example, resourceType 3 gives flags (false, true) and resourceType 1 gives (true,
        // false).
        val payGuideType = payArgs.resourceType
        // Exactly one of the two flags is true, keyed on payArgs.resourceType rather than guideType.
        LanveBexPayApiHelper.handleButtonClick(
            payGuideType != 3 && payGuideType != 4,
            payGuideType == 3 || payGuideType == 4,
            payArgs.windowConfig,
            payArgs.activity,
            payArgs.callback
        )
    }
}
