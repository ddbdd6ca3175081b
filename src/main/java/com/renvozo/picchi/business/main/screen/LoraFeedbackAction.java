/*
 * Clears the feedback state and, when the stored lora id still resolves in the repository, logs an
 * appeal-submit analytics event that identifies the item by its file id.
 */
package com.renvozo.picchi.business.main.screen;

import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.ui.EventLogHelper;
import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.main.lora.LoraItem;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class LoraFeedbackAction implements Function0 {
    public final String loraId;
    public final MutableState feedbackState;

    public LoraFeedbackAction(MutableState feedbackState, String loraId) {
        this.loraId = loraId;
        this.feedbackState = feedbackState;
    }

    @Override
    public final Object invoke() {
        // Cleared first and unconditionally, so the state is reset even when the id no longer
        // matches any item.
        this.feedbackState.setValue(null);
        // findLora may return null for an unknown id; in that case nothing is logged.
        LoraItem item = Picchi.mainCase.getLoraRepository().findLora(this.loraId);
        if (item != null) {
            AnalyticsUtil analyticsUtil = AnalyticsUtil.INSTANCE;
            // lora_id is the item's fileId turned into text with String.valueOf, and source is a
            // fixed label string.
            EventLogHelper.logEvent(analyticsUtil, "clone_effect_feedback_appeal_submit", "eventId", "clone_effect_feedback_appeal_submit", MapsKt.mapOf(TuplesKt.to("lora_id", String.valueOf(item.fileId)), TuplesKt.to("source", "\u4e3b\u753b\u5e03")));
        }
        return Unit.INSTANCE;
    }
}
