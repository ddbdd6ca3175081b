/*
 * Click callback for a scene card. It logs an analytics event, then either confirms or selects the
 * scene.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.library.mtsubxml.ui.EventLogHelper;
import com.renvozo.picchi.business.main.home.HomeCardV2Item;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SceneClickHandler implements Function0<Unit> {
    public final Function1<? super HomeCardV2Item, Unit> onSceneSelect;
    public final Function0<Unit> onConfirm;
    public final HomeCardV2Item sceneItem;
    /**
     * Chooses the branch. True calls onConfirm with no argument, and false hands sceneItem to
     * onSceneSelect.
     */
    public final boolean isSingle;

    public SceneClickHandler(HomeCardV2Item sceneItem, boolean isSingle, Function0<Unit> onConfirm, Function1<? super HomeCardV2Item, Unit> onSceneSelect) {
        this.sceneItem = sceneItem;
        this.isSingle = isSingle;
        this.onConfirm = onConfirm;
        this.onSceneSelect = onSceneSelect;
    }

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        handleClick();
        return Unit.INSTANCE;
    }

    public final void handleClick() {
        // The event is logged before the branch, so every click is counted whichever path runs.
        // Its parameters are the item's id, first_source "1" and page "homepage".
        EventLogHelper.INSTANCE.logEvent(AnalyticsUtil.INSTANCE, "picchi_homepage_scenes_click", "eventId", "picchi_homepage_scenes_click", MapsKt.mapOf(TuplesKt.to("scenes_id", this.sceneItem.getId()), TuplesKt.to("first_source", "1"), TuplesKt.to("page", "homepage")));
        // Exactly one of the two callbacks runs per click.
        if (this.isSingle) {
            this.onConfirm.invoke();
        } else {
            this.onSceneSelect.invoke(this.sceneItem);
        }
    }
}
