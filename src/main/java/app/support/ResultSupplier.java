/*
 * Wraps a shared static value in a fresh holder on each invoke.
 */
package app.support;

import kotlin.jvm.functions.Function0;

public final class ResultSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return new holder.ValueHolder<>(NotifyType.ConfigHolder.value);
    }
}
