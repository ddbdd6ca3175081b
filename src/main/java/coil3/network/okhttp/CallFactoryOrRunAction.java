package coil3.network.okhttp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallFactoryOrRunAction implements Function0 {

   public final int kind;
   public final Function0 function;

   public CallFactoryOrRunAction(Function0 function, int kind) {
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final Object invoke() {
      // Kind 0 returns OkHttpNetworkFetcher.asNetworkClient's result for function. Other kinds
      // invoke function and return Unit instead.
      switch (this.kind) {
         case 0:
            return OkHttpNetworkFetcher.asNetworkClient((okhttp3.Call.Factory) this.function.invoke());
         default:
            this.function.invoke();
            return Unit.INSTANCE;
      }
   }
}
