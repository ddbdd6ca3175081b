/*
 * A no-argument callback. Kind 0 passes an androidx.collection.Y_2 and a ControlledComposition to
 * Recomposer.e and returns its result. Any other kind handles a click on a homepage scene: it logs
 * an analytics event describing the scene, then runs the supplied click callback.
 */
package androidx.compose.runtime;

import app.home.state.HomeCreatorDnaDisplay;

import com.renvozo.library.mtsubxml.ui.EventLogHelper;
import com.renvozo.picchi.foundation.util.AnalyticsUtil;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class SceneClickAction implements Function0 {
    public final Object second;
    public final Object first;
    public final int kind;

    public SceneClickAction(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Recomposer.e((androidx.collection.Y_2) this.first, (ControlledComposition) this.second);
            default:
            {
                HomeCreatorDnaDisplay homeCreatorDnaDisplay = (HomeCreatorDnaDisplay) this.first;
                Function0 function0 = (Function0) this.second;
                // Logging happens before the callback runs, so the event is recorded even if the
                // callback throws. Every parameter is fixed except scenes_id, which comes from the
                // scene's resourceId.
                EventLogHelper.logEvent(AnalyticsUtil.instance, "picchi_homepage_scenes_click", "eventId", "picchi_homepage_scenes_click", MapsKt.mapOf(new Pair[]{TuplesKt.to("first_source", "2"), TuplesKt.to("tab_name", "1"), TuplesKt.to("scenes_id", homeCreatorDnaDisplay.resourceId), TuplesKt.to("page", "effect_page")}));
                function0.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
