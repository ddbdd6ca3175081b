/*
 * Handles a tap for a two-step guide: the first step advances a shared step state, and any other
 * step hands control to the caller's onNext.
 */
package agent.editor.nativeguide;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StepClickHandler implements Function1 {
    public final int $newVersionGuideStep;
    public final Function0 $onNext;
    public final MutableState $step$delegate;

    public StepClickHandler(int newVersionGuideStep, Function0 onNext, MutableState step) {
        this.$newVersionGuideStep = newVersionGuideStep;
        this.$onNext = onNext;
        this.$step$delegate = step;
    }

    /**
     * The argument is ignored. The branch uses the step captured at construction, not the state's
     * current value, so this handler keeps writing 2 until it is rebuilt.
     */
    @Override
    public final Object invoke(Object offsetObj) {
        if (this.$newVersionGuideStep == 1) {
            float stepOffset = SolraTroNewVersionGuideOverlayKt.StepOffset;
            // move on to the second step
            this.$step$delegate.setValue(2);
        } else {
            this.$onNext.invoke();
        }
        return Unit.INSTANCE;
    }
}
