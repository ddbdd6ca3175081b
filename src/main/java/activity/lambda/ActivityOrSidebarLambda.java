/*
 * One Function1 whose behaviour is chosen by caseId; the two captured objects mean different
 * things in each case. Case 0 tells a listener, passed in as the argument, that the captured
 * activity was created with the captured Bundle. The default case takes a String argument, writes
 * it into a MutableState and then opens a SidebarState.
 */
package activity.lambda;

import android.app.Activity;
import android.os.Bundle;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective;
import com.renvozo.picchi.business.sidebar.views.SidebarState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityOrSidebarLambda implements Function1 {
    public final int caseId;
    public final Object caseObj;
    /**
     * For case 0 this is the activity's Bundle; for the default case it is the MutableState that
     * receives the string.
     */
    public final Object caseObj2;

    public ActivityOrSidebarLambda(final int caseId, final Object caseObj, final Object caseObj2) {
        this.caseId = caseId;
        this.caseObj = caseObj;
        this.caseObj2 = caseObj2;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.caseId) {
            case 0: {
                // The listener comes in as the argument, so one instance can be applied to each
                // registered listener in turn.
                return ActivityTaskDetective.dispatchActivityCreated((Activity)this.caseObj, (Bundle)this.caseObj2, (ActivityTaskDetective.ActivityStateChangeListener)o);
            }
            case 1: {
                return ((SearchBarState.Companion)null).b((AnimationSpec)this.caseObj, (AnimationSpec)this.caseObj2, (List)o);
            }
            default: {
                ((MutableState)this.caseObj2).setValue((Object)(String)o);
                ((SidebarState)this.caseObj).open();
                return Unit.INSTANCE;
            }
        }
    }
}
