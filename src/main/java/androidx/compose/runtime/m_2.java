/*
 * Two-argument callback that unboxes the first argument to an int. It passes that int, the
 * captured RememberManager and SlotWriter and the second argument to ComposerImplKt.b.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function2;

public final class m_2 implements Function2 {
    public final RememberManager a;
    public final SlotWriter b;

    /**
     * The constructor takes the writer first, but ComposerImplKt.b receives the manager first, so
     * the fields are stored by role rather than by order.
     */
    public m_2(SlotWriter slotWriter, RememberManager rememberManager) {
        this.a = rememberManager;
        this.b = slotWriter;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int intValue = ((Integer) obj).intValue();
        return ComposerImplKt.b(this.a, this.b, intValue, obj2);
    }
}
