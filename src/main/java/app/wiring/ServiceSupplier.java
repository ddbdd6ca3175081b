/*
 * Lazy supplier chosen by index: 0 returns MtMightyService.c(), and any other value returns
 * ConversationType's serializer from its companion, fetched again on every call.
 */
package app.wiring;

import com.renvozo.library.appcia.kit.MtMightyService;
import com.renvozo.picchi.businessv2.model.ConversationType;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier implements Function0 {

    public final int index;

    public ServiceSupplier(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return MtMightyService.c();
            default:
                return ConversationType.Companion.serializer();
        }
    }
}
