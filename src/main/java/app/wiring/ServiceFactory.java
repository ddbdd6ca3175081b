/*
 * Lazy supplier chosen by index: 0 returns MtMightyService.e(), and any other value builds a new
 * f_2 from Y0_2.a on each call.
 */
package app.wiring;

import Zb.Y0_2;
import Zb.f_2;

import com.renvozo.library.appcia.kit.MtMightyService;

import kotlin.jvm.functions.Function0;

public final class ServiceFactory implements Function0 {

    public final int index;

    public ServiceFactory(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return MtMightyService.e();
            default:
                return new f_2<>(Y0_2.a);
        }
    }
}
