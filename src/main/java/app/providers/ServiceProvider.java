package app.providers;

import Zb.Y0_2;
import Zb.f_2;

import app.serializers.LoraSatisfactionSerializer;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value chosen by kind when invoked: 0 the AutoEnhanceUiState singleton, 1 a new
 * LoraSatisfactionSerializer, any other value a new f_2 over Y0_2.a.
 */
public final class ServiceProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;

    public ServiceProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 returns a shared instance; every other kind, e.g. 2 or 9, builds a new
        // object.
        switch (this.kind) {
            case 0:
                return AutoEnhanceUiState.INSTANCE;
            case 1:
                return new LoraSatisfactionSerializer();
            default:
                return new f_2<>(Y0_2.a);
        }
    }
}
