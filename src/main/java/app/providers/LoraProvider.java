package app.providers;

import Zb.f_2;

import com.renvozo.picchi.business.main.lora.LoraInputIssue;
import com.renvozo.picchi.businessv2.model.CommonUseFaceParam;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value chosen by kind when invoked: 0 the ABTestingProvider singleton, 1 a new f_2
 * over the LoraInputIssue serializer, any other value a new f_2 over the CommonUseFaceParam
 * serializer.
 */
public final class LoraProvider implements Function0 {
    // Selects which value invoke() supplies.
    public final int kind;

    public LoraProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 returns a shared object, while the other branches build a fresh wrapper on each
        // call.
        switch (this.kind) {
            case 0:
                return ABTestingProvider.INSTANCE;
            case 1:
                return new f_2<>(LoraInputIssue.LoraInputIssueSerializer.INSTANCE);
            default:
                return new f_2<>(CommonUseFaceParam.CommonUseFaceParamSerializer.INSTANCE);
        }
    }
}
