/*
 * Packs several unrelated no-argument callbacks into one Function0: the kind fixed at construction
 * picks the action that invoke runs, and target is the object that action is cast to and run on. A
 * mismatch between kind and the target's real type only surfaces as a ClassCastException when
 * invoke is called.
 */
package compose;

import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment;
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils;
import com.renvozo.library.appcia.crash.utils.CIAAppUtil;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.foundation.layerflow.NativeRenderManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumAgentInvoker implements Function0 {

    /**
     * Selects the branch in invoke: values 0 to 3 have their own cases, and any other value falls
     * to the release branch.
     */
    public final int kind;

    public final Object target;

    public AlbumAgentInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.target).resetUiState();
                return Unit.INSTANCE;
            case 1:
                return AccountSdkSmsInputFragment.createOtherLazyValue((AccountSdkSmsInputFragment) this.target);
            case 2:
                return CIAAppUtil.readStoredValue((SharedPreferencesUtils) this.target);
            case 3:
                ((SolraTroViewModel) this.target).refresh();
                return Unit.INSTANCE;
            default:
                // getClass only dereferences INSTANCE, so a null singleton throws here before
                // release runs.
                NativeRenderManager.INSTANCE.getClass();
                NativeRenderManager.release((String) this.target);
                return Unit.INSTANCE;
        }
    }

}
