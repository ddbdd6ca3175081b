/*
 * Function1 that takes an activity state listener as its argument and passes it to
 * ActivityTaskDetective.dispatchAppVisible, returning that call's result.
 */
package activity.lambda;

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective;

import kotlin.jvm.functions.Function1;

public final class ActivityStateListenerRelay implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ActivityTaskDetective.dispatchAppVisible((ActivityTaskDetective.ActivityStateChangeListener) obj);
    }
}
