/*
 * Function whose constructor kind picks the body: 0 returns OkHttpNetworkFetcher.a(), while any
 * other value pre-initialises TeemoIrregularUtils and returns Unit.
 */
package coil3.network.okhttp;

import com.renvozo.library.analytics.TeemoIrregularUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0 {

    public final int a;

    public d_2(int kind) {
        this.a = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return OkHttpNetworkFetcher.a();
            // Kind 1, as passed by the app startup function, lands here.
            default:
                TeemoIrregularUtils.INSTANCE.preInit();
                return Unit.INSTANCE;
        }
    }
}
