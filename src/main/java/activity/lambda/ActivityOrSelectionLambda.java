/*
 * One Function1 that does one of two jobs, chosen by an integer fixed at construction. Case 0
 * tells an activity listener, passed in as the argument, that the captured activity resumed. Any
 * other id forwards the captured TextDragObserver and the argument to SelectionGesturesKt.b.
 */
package activity.lambda;

import android.app.Activity;

import androidx.compose.foundation.text.TextDragObserver;
import androidx.compose.foundation.text.selection.SelectionGesturesKt;
import androidx.compose.ui.input.pointer.PointerInputChange;

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective;

import kotlin.jvm.functions.Function1;

public final class ActivityOrSelectionLambda implements Function1 {
    /**
     * Selects the branch in invoke; 0 means the activity dispatch, and every other value takes the
     * default branch.
     */
    public final int caseIdentifier;
    /**
     * Must be an Activity when the id is 0 and a TextDragObserver otherwise, or invoke throws
     * ClassCastException.
     */
    public final Object caseObj;

    public ActivityOrSelectionLambda(final Object caseObj, final int caseIdentifier) {
        this.caseIdentifier = caseIdentifier;
        this.caseObj = caseObj;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.caseIdentifier) {
            default: {
                return SelectionGesturesKt.b((TextDragObserver)this.caseObj, (PointerInputChange)o);
            }
            case 0: {
                return ActivityTaskDetective.dispatchActivityResumed((Activity)this.caseObj, (ActivityTaskDetective.ActivityStateChangeListener)o);
            }
        }
    }
}
