/*
 * Submits a feedback appeal for a lora. It clears a loading state, looks up the latest message for
 * loraId through the project manager, and reports an analytics event only if a message is found.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.ui.StatisticsReporter;
import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.main.lora.LoraItem;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class LoraFeedbackAppealAction implements Function0 {
    public final MutableState loadingState;
    public final String loraId;

    public LoraFeedbackAppealAction(MutableState mutableState, String str) {
        this.loraId = str;
        this.loadingState = mutableState;
    }

    @Override
    public final Object invoke() {
        // Cleared first, so the state is reset even when no message is found and nothing is
        // reported.
        this.loadingState.setValue(null);
        LoraItem findLatestMessage = Picchi.mainCase.getProjectManagerCase().findLatestMessage(this.loraId);
        if (findLatestMessage != null) {
            // The lora_id sent is the found item's fileId, not the loraId used for the lookup.
            StatisticsReporter.report(com.renvozo.picchi.foundation.util.AnalyticsTracker.INSTANCE, "clone_effect_feedback_appeal_submit", "eventId", "clone_effect_feedback_appeal_submit", MapsKt.mapOf(TuplesKt.to("lora_id", String.valueOf(findLatestMessage.fileId)), TuplesKt.to("source", "主画布")));
        }
        return Unit.INSTANCE;
    }
}
