package coil3.network.okhttp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NetworkClientOrRunAction implements Function0 {

    public final int kind;
    public final Function0 function;

    public NetworkClientOrRunAction(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke() {
        // Kind 0 returns OkHttpNetworkFetcher.asNetworkClient's result for function. Any other kind
        // invokes function, drops its result and returns Unit.
        switch (this.kind) {
            case 0:
                return OkHttpNetworkFetcher.asNetworkClient((okhttp3.Call.Factory) this.function.invoke());
            default:
                this.function.invoke();
                return Unit.INSTANCE;
        }
    }
}
