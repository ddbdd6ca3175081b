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
public final class LoraConfirmOrCertificateListAction implements Function0 {
    public final int kind;
    public final Object target;

    public LoraConfirmOrCertificateListAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 1:
                ((LoraViewModel) this.target).confirmLoraEdit();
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
                    list = (List) ((Function0) this.target).invoke();
                } catch (SSLPeerUnverifiedException unused) {
                    list = CollectionsKt.emptyList();
                }
                return list;
        }
    }
}
