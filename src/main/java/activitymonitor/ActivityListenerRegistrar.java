/*
 * Adapts a Kotlin one-argument function to ActivityTaskDetective: it casts its argument to a
 * state-change listener and returns whatever notifyListener returns.
 */
package activitymonitor;

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective;

import kotlin.jvm.functions.Function1;

public final class ActivityListenerRegistrar implements Function1 {

    @Override
    public final Object invoke(Object object) {
        ActivityTaskDetective.ActivityStateChangeListener listener = (ActivityTaskDetective.ActivityStateChangeListener) object;
        return ActivityTaskDetective.notifyListener(listener);
    }

}
