package coil3.network.okhttp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class b_2 implements Function0 {

   public final int a;
   public final Function0 b;

   public b_2(Function0 function, int kind) {
      this.a = kind;
      this.b = function;
   }

   @Override
   public final Object invoke() {
      // Kind 0 returns OkHttpNetworkFetcher.b's result for b. Other kinds invoke b and return Unit
      // instead.
      switch (this.a) {
         case 0:
            return OkHttpNetworkFetcher.asNetworkClient((okhttp3.Call.Factory) ((Function0) this.b).invoke());
         default:
            this.b.invoke();
            return Unit.INSTANCE;
      }
   }
}
