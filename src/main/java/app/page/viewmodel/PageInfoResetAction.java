/*
 * A Function0 chosen by kind. Kind 0 passes the PageInfo in argument to
 * PageInfoCollector.onPageInfo for the receiver collector. Any other kind treats receiver as a
 * state holding a job and argument as a float progress state, cancels the job, clears the state
 * and sets progress to 1.0f.
 */
package app.page.viewmodel;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import com.renvozo.library.appcia.page.PageInfoCollector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.s0_2;

/**
 * PageInfo Reset Action
 *
 * <p>Runs a PageInfoCollector callback, or cancels the running job and resets its progress.
 */
public final class PageInfoResetAction implements Function0 {

    public final /* synthetic */ int kind;

    public final /* synthetic */ Object receiver;

    public final /* synthetic */ Object argument;

    public PageInfoResetAction(final int kind, final Object receiver, final Object argument) {
        this.kind     = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch ( this.kind ) {
            case 0:
                return PageInfoCollector.onPageInfo((PageInfoCollector)this.receiver, (PageInfoCollector.PageInfo)this.argument);
            default:
                final MutableState downloadJobState = (MutableState)this.receiver;
                final MutableFloatState progressState    = (MutableFloatState)this.argument;
                final s0_2 job                       = (s0_2)downloadJobState.getValue();
                // When the state holds null, cancel is skipped, but the state is still cleared and
                // progress still reset.
                if (job != null) {
                    job.cancel(null);
                }
                downloadJobState.setValue(null);
                // Progress ends at 1.0f whether a job was cancelled or none was held.
                progressState.setFloatValue(1.0f);
                return Unit.INSTANCE;
        }
    }
}
