/*
 * Performs one of two deferred actions chosen by the tag a. Tag 0 queues e_2 on controller.f with
 * the controller and the response, so that the response is delivered there. Any other tag clears
 * the view model's appeal task id and reports an appeal-submit event for the lora that matches the
 * task id in c.
 */
package androidx.credentials.playservices.controllers.miretra.createpasswordcredential

import androidx.credentials.CreateCredentialResponse
import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel
import com.renvozo.picchi.foundation.util.Analytics
import kotlin.Unit
import kotlin.collections.mapOf
import kotlin.jvm.functions.Function0

public class c_2(
    @JvmField public val a: Int,
    @JvmField public val b: Any?,
    @JvmField public val c: Any?
) : Function0<Any?> {
    public override fun invoke(): Any? {
        when (a) {
            0 -> {
                val controller = b as i_2
                val response = c as CreateCredentialResponse
                controller.f.execute(e_2(controller, response))
            }
            else -> {
                val viewModel = b as LoraViewModel
                val taskId = c as String
                // The appeal id is cleared first, so it is reset even when no lora matches and no
                // event is sent.
                viewModel.appealTaskId.value = null
                val lora = Picchi.app.loraManager().findByTaskId(taskId)
                if (lora != null) {
                    StatisticsReporter.report(
                        Analytics.INSTANCE, "clone_effect_feedback_appeal_submit", "eventId",
                        "clone_effect_feedback_appeal_submit",
                        mapOf("lora_id" to lora.loraId.toString(), "source" to "\u5206\u8eab\u9875")
                    )
                }
            }
        }
        return Unit
    }
}
