package coil3.network.okhttp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0 {

    public final int a;
    public final Function0 b;

    public a_2(Function0 function, int kind) {
        this.a = kind;
        this.b = function;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns OkHttpNetworkFetcher.c's result for b. Any other kind invokes b, drops
        // its result and returns Unit.
        switch (this.a) {
            case 0:
                return OkHttpNetworkFetcher.asNetworkClient((okhttp3.Call.Factory) ((Function0) this.b).invoke());
            default:
                this.b.invoke();
                return Unit.INSTANCE;
        }
    }
}
