/*
 * Handles a resume-guide dialog button by first passing the click to
 * LanveBexPayApiHelper.handleButtonClick, whose first flag is true only when payArgs.resourceType
 * is 3 or 4, then writing btn_name into the shared params map and logging the click event.
 */
package app.pricing

import android.content.DialogInterface
import com.renvozo.library.talnenix.core.log.StatisticsUtils
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * 恢复引导点击映射
 */
internal class ResumeGuideActionClickListener(
    private val guideType: Int,
    private val payArgs: LanveBexPayApiHelper.ResumeGuideArgs,
    private val params: ConcurrentHashMap<String, String>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val payGuideType = payArgs.resourceType
        LanveBexPayApiHelper.handleButtonClick(
            payGuideType == 3 || payGuideType == 4,
            false,
            payArgs.windowConfig,
            payArgs.activity,
            payArgs.callback
        )

        // guideType 3 or 4 records "yes", the reverse of ResumeGuideStatClickListener; the value
        // stays in the shared map afterwards.
        params["btn_name"] = if (guideType == 3 || guideType == 4) "yes" else "no"
        StatisticsUtils.vipCommonDialogEvent(
            "vip_purchase_resume_guide_click",
            customParams = params
        )
    }
}
