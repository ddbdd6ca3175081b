package coil3.network.okhttp;

import java.util.zip.Deflater;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {

   public final int a;
   public final Object b;

   public e_2(Object target, int kind) {
      this.a = kind;
      this.b = target;
   }

   @Override
   public final Object invoke() {
      switch (this.a) {
         case 0:
            return OkHttpNetworkFetcher.asNetworkClient((okhttp3.Call.Factory) ((Function0) this.b).invoke());
         default:
            // For non-zero kinds b must be a Deflater. The result is true until it reaches the end
            // of its compressed output.
            Deflater deflater = (Deflater) this.b;
            return !deflater.finished();
      }
   }
}
