/*
 * Two callbacks share one class and are picked by id, and $state and $callback are read as
 * different types in each branch. Id 0 logs a home page scene click built from a CreatorDnaItem
 * and then runs a Function0. Every other id cancels the value held in a MutableState, clears that
 * state and resets a MutableFloatState to 1.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.mtsubxml.ui.EventLogHelper;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlinx.coroutines.u0_2;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import agent.display.CreatorDnaItem;

public final class HomeEventTrackAction implements Function0<Unit> {
    public final int id;
    /**
     * For id 0 this is a CreatorDnaItem; for other ids it is a MutableState whose value is a u0_2
     * or null.
     */
    public final Object $state;
    /**
     * For id 0 this is a Function0; for other ids it is a MutableFloatState.
     */
    public final Object $callback;

    public HomeEventTrackAction(int id, Object state, Object callback) {
        this.id = id;
        this.$state = state;
        this.$callback = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        // Selects which of the merged lambda bodies runs.
        switch (this.id) {
            case 0:
                Pair[] pairs = new Pair[4];
                CreatorDnaItem item = (CreatorDnaItem) this.$state;
                AnalyticsUtil analyticsUtil = AnalyticsUtil.INSTANCE;
                pairs[0] = TuplesKt.to("first_source", "2");
                pairs[1] = TuplesKt.to("tab_name", "2");
                // Only scenes_id varies, taking the tapped item's resourceId; the other three
                // parameters are fixed strings.
                pairs[2] = TuplesKt.to("scenes_id", item.resourceId);
                pairs[3] = TuplesKt.to("page", "effect_page");
                // The event is logged before the callback runs, so the click is recorded even if
                // the callback then fails.
                EventLogHelper.logEvent(analyticsUtil, "picchi_homepage_scenes_click", "eventId", "picchi_homepage_scenes_click", MapsKt.mapOf(pairs));
                ((Function0) this.$callback).invoke();
                return Unit.INSTANCE;
            default:
                u0_2 value = (u0_2) ((MutableState) this.$state).getValue();
                // A null value skips the cancel, but the state is still cleared and the float is
                // still reset to 1.
                if (value != null) {
                    value.cancel(null);
                }
                ((MutableState) this.$state).setValue(null);
                ((MutableFloatState) this.$callback).setFloatValue(1.0f);
                return Unit.INSTANCE;
        }
    }
}
