/*
 * Three-branch Function0 keyed by the int given at construction. It builds an InitCaseV2 from a
 * ConversationCase's message operations, clears a MutableState flag, or works out whether a
 * navigation owner's callback should be enabled. That last branch counts back stack entries whose
 * destination is not an androidx.navigation.f_2 and enables the callback only when more than one
 * is found.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.runtime.MutableState;
import androidx.navigation.d_2;

import com.renvozo.picchi.businessv2.main.conversation.ConversationCase;
import com.renvozo.picchi.businessv2.main.init.InitCaseV2;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.ArrayDeque;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import navigation.BackStackEntry;

public final class S0_2 implements Function0 {
    public final int a;
    public final Object b;

    public S0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        TextFieldDecoratorModifierNode textFieldDecoratorModifierNode;
        ConversationCase conversationCase;
        MutableState mutableState;
        Object result;
        InitCaseV2 initCaseV2;
        d_2 owner;
        Iterator it;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            // A new InitCaseV2 is built on each call; nothing is cached between invocations.
            case 1:
                conversationCase = (ConversationCase) this.b;
                initCaseV2 = new InitCaseV2(conversationCase.messageOperations);
                return initCaseV2;
            case 2:
                mutableState = (MutableState) this.b;
                mutableState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            // Any a other than 1 or 2 comes here, 0 included.
            default:
                owner = (d_2) this.b;
                androidx.activity.E_2 callback = owner.f;
                boolean enabled = false;
                // When owner.g is false the callback is disabled without looking at the stack.
                if (owner.g) {
                    ArrayDeque<BackStackEntry> backStack = owner.b.f;
                    // Count the entries whose destination is not an f_2
                    int count;
                    // An empty deque skips the loop and counts zero.
                    if (backStack != null && backStack.isEmpty()) {
                        count = 0;
                    } else {
                        it = backStack.iterator();
                        count = 0;
                        while (it.hasNext()) {
                            // The ++count < 0 test fires only once the int wraps past
                            // Integer.MAX_VALUE, and throwCountOverflow then throws an
                            // ArithmeticException.
                            if (!(((BackStackEntry) it.next()).destination instanceof androidx.navigation.f_2) && ++count < 0) {
                                CollectionsKt.throwCountOverflow();
                            }
                        }
                    }
                    // Example: destinations [f_2, A, B] give count 2, so the callback is enabled;
                    // [f_2, A] gives 1 and leaves it disabled.
                    if (count > 1) {
                        enabled = true;
                    }
                }
                // setEnabled runs on every path, so a callback left enabled earlier is switched
                // off whenever the conditions fail.
                callback.setEnabled(enabled);
                return Unit.INSTANCE;
        }
    }
}
