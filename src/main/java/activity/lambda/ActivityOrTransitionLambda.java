/*
 * Function1 with two behaviours chosen by caseIdentifier. Case 0 tells a listener, passed in as
 * the argument, that the captured activity is saving its instance state into the captured Bundle.
 * Any other id passes the captured InfiniteTransition, its animation state and the
 * DisposableEffectScope argument to InfiniteTransitionKt.b.
 */
package activity.lambda;

import android.app.Activity;
import android.os.Bundle;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.runtime.DisposableEffectScope;

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective;

import kotlin.jvm.functions.Function1;

public final class ActivityOrTransitionLambda implements Function1 {
    public final int caseIdentifier;
    public final Object caseObj;
    /**
     * For case 0 this is the Bundle being saved; otherwise it is the TransitionAnimationState.
     */
    public final Object caseObject2;

    public ActivityOrTransitionLambda(final int caseIdentifier, final Object caseObj, final Object caseObject2) {
        this.caseIdentifier = caseIdentifier;
        this.caseObj = caseObj;
        this.caseObject2 = caseObject2;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.caseIdentifier) {
            default: {
                return InfiniteTransitionKt.b((InfiniteTransition)this.caseObj, (InfiniteTransition.TransitionAnimationState)this.caseObject2, (DisposableEffectScope)o);
            }
            case 0: {
                return ActivityTaskDetective.dispatchActivitySaveInstanceState((Activity)this.caseObj, (Bundle)this.caseObject2, (ActivityTaskDetective.ActivityStateChangeListener)o);
            }
        }
    }
}
