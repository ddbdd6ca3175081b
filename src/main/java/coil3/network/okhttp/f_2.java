/*
 * Function that returns OkHttpNetworkFetcher.g() each time it is invoked.
 */
package coil3.network.okhttp;

import kotlin.jvm.functions.Function0;

public final class f_2 implements Function0 {

    @Override
    public final Object invoke() {
        return OkHttpNetworkFetcher.g();
    }
}
