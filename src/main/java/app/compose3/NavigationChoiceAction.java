/*
 * One Function0 class for two uses, with kind fixed by the constructor called. Kind 0 holds two
 * actions and runs the first or the second depending on the flag, returning Unit. Kind 1 holds an
 * owner and a back stack entry and returns what the owner type's static h method gives for them
 * and the flag.
 */
package app.compose3;

import navigation.BackStackEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigationChoiceAction implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean useFirst;

    public NavigationChoiceAction(androidx.navigation.d_2.a_2 owner, BackStackEntry entry, boolean usePrimary) {
        this.kind = 1;
        this.first = owner;
        this.second = entry;
        this.useFirst = usePrimary;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Function0 primaryAction = (Function0) this.first;
                Function0 secondaryAction = (Function0) this.second;
                if (this.useFirst) {
                    primaryAction.invoke();
                } else {
                    secondaryAction.invoke();
                }
                return Unit.INSTANCE;
            }
            // Only the constructor taking an owner sets kind 1, so first and second hold an owner
            // and an entry here.
            default:
                return androidx.navigation.d_2.a_2.h((androidx.navigation.d_2.a_2) this.first, (BackStackEntry) this.second, this.useFirst);
        }
    }

    public NavigationChoiceAction(Function0 primaryAction, Function0 secondaryAction, boolean usePrimary) {
        this.kind = 0;
        this.useFirst = usePrimary;
        this.first = primaryAction;
        this.second = secondaryAction;
    }
}
