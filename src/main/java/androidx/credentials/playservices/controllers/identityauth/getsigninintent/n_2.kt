/*
 * Handles its single argument in one of two ways chosen by the tag a. Tag 0 wraps a
 * GetCredentialException in a CallbackRunnable and passes it to the controller's h().execute. Any
 * other tag reports an appeal-click event for the lora found by task id and then opens feedback
 * for the activity.
 */
package androidx.credentials.playservices.controllers.identityauth.getsigninintent

import androidx.credentials.exceptions.GetCredentialException
import com.renvozo.library.mtsubxml.ui.StatisticsReporter
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.lora.LoraActivity
import com.renvozo.picchi.foundation.util.Analytics
import com.renvozo.picchi.foundation.util.FeedbackHelper
import dispatch.CallbackRunnable
import kotlin.Unit
import kotlin.jvm.functions.Function1

public class n_2(
    @JvmField public val b: Any?,
    @JvmField public val a: Int
) : Function1<Any?, Any?> {
    public override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                val controller = b as CredentialProviderGetSignInIntentController
                val e = p1 as GetCredentialException
                controller.h().execute(CallbackRunnable(controller, e, 1))
            }
            else -> {
                val activity = b as LoraActivity
                val taskId = p1 as String
                val lora = Picchi.app.loraManager().findByTaskId(taskId)
                // An unknown task id skips only the statistics event; the feedback screen opens in
                // either case.
                if (lora != null) {
                    StatisticsReporter.report(
                        Analytics.INSTANCE, "clone_effect_feedback_appeal_click", "eventId",
                        "clone_effect_feedback_appeal_click",
                        mapOf("lora_id" to lora.loraId.toString(), "click_button" to "\u53cd\u9988")
                    )
                }
                FeedbackHelper.open(activity)
            }
        }
        return Unit
    }
}
