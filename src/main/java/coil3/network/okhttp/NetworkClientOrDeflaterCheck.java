package coil3.network.okhttp;

import java.util.zip.Deflater;

import kotlin.jvm.functions.Function0;

public final class NetworkClientOrDeflaterCheck implements Function0 {

   public final int kind;
   public final Object target;

   public NetworkClientOrDeflaterCheck(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return OkHttpNetworkFetcher.asNetworkClient((okhttp3.Call.Factory) ((Function0) this.target).invoke());
         default:
            // For non-zero kinds target must be a Deflater. The result is true until it reaches
            // the end of its compressed output.
            Deflater deflater = (Deflater) this.target;
            return !deflater.finished();
      }
   }
}
