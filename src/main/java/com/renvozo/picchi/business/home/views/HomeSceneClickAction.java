/*
 * Scene click handler that first records an analytics event tagged with the profile's scenesId and
 * then runs the wrapped onClick callback.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.library.mtsubxml.ui.StatisticsReporter;
import com.renvozo.picchi.foundation.util.AnalyticsTracker;

import com.renvozo.picchi.business.home.views.CreatorDnaProfileData;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class HomeSceneClickAction implements Function0 {
    public final CreatorDnaProfileData profileData;
    public final Function0 onClick;

    public HomeSceneClickAction(CreatorDnaProfileData creatorDnaProfileData, Function0 function0) {
        this.profileData = creatorDnaProfileData;
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Tracking runs before onClick, so the event is logged even if onClick throws. The map
        // fixes first_source to "2", tab_name to "1" and page to "effect_page", and only scenes_id
        // varies.
        StatisticsReporter.trackEvent(AnalyticsTracker.INSTANCE, "picchi_homepage_scenes_click", "eventId", "picchi_homepage_scenes_click", MapsKt.mapOf(TuplesKt.to("first_source", "2"), TuplesKt.to("tab_name", "1"), TuplesKt.to("scenes_id", this.profileData.scenesId), TuplesKt.to("page", "effect_page")));
        this.onClick.invoke();
        return Unit.INSTANCE;
    }
}
