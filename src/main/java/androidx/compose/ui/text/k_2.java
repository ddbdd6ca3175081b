/*
 * Zero-argument function that holds one payload and a selector, both set at construction. On
 * invoke it casts the payload to the type the selector expects: MultiParagraphIntrinsics for
 * MultiParagraphIntrinsics.a, a d_2.a_2 for OkHttpNetworkFetcher.f, a Function1 that is called
 * with SidebarLoginTrigger.TOP, or a List for Url.d.
 */
package androidx.compose.ui.text;

import coil3.network.okhttp.OkHttpNetworkFetcher;

import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger;

import io.ktor.http.Url;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import http.body.d_2;

public final class k_2 implements Function0 {

    // Selects which lambda body invoke runs.
    public final int a;
    public final Object b;

    public k_2(Object payload, int i) {
        this.a = i;
        this.b = payload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The payload is cast only here, so a payload of the wrong type for its selector fails
        // with ClassCastException on invoke, not at construction.
        switch (this.a) {
            case 0:
                return MultiParagraphIntrinsics.a((MultiParagraphIntrinsics) this.b);
            case 1:
                return OkHttpNetworkFetcher.f((d_2.a_2) this.b);
            case 2:
                ((Function1) this.b).invoke(SidebarLoginTrigger.TOP);
                return Unit.INSTANCE;
            default:
                List indicators = (List) this.b;
                return Url.d(indicators);
        }
    }
}
