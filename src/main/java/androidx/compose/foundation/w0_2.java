package androidx.compose.foundation;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds a selector and one captured value, cast per branch.
 */
public final class w0_2 implements Function0 {
    public final int a;
    public final Object b;

    public w0_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                ((LoraViewModel) this.b).confirmLoraEdit();
                return Unit.INSTANCE;
            // Only an SSLPeerUnverifiedException from the supplier becomes an empty list. Any
            // other exception reaches the caller, and a null result is returned as is.
            default:
                List list;
                try {
                    // never runs; lets the checked exception be caught below
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    list = (List) ((Function0) this.b).invoke();
                } catch (SSLPeerUnverifiedException unused) {
                    list = CollectionsKt.emptyList();
                }
                return list;
        }
    }
}
