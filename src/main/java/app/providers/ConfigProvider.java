/*
 * Supplies one of three values chosen by kind when invoked: 0 gives the ConfigStore singleton, 1 a
 * new f_2 over a0_2.a, and any other value a new f_2 over Y0_2.a.
 */
package app.providers;

import Zb.Y0_2;
import Zb.a0_2;
import Zb.f_2;

import kotlin.jvm.functions.Function0;

public final class ConfigProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;

    public ConfigProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 1 and default build a new wrapper on every call; kind 0 always returns the same
        // instance.
        switch (this.kind) {
            case 0:
                return ConfigStore.INSTANCE;
            case 1:
                return new f_2<>(a0_2.a);
            default:
                return new f_2<>(Y0_2.a);
        }
    }
}
