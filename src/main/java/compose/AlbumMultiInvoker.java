/*
 * Bundles unrelated no-argument callbacks behind one Function0, chosen by kind and applied to
 * target. Kind 0 rewrites an AlbumViewModel's ui state flow atomically and then rechecks its
 * generate count. Kinds 1 and 2 return a computed value, kind 3 fires a sidebar callback, and
 * every other kind releases a native render resource named by a String target.
 */
package compose;

import com.renvozo.library.account.activity.login.fragment.AccountSdkSmsInputFragment;
import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils;
import com.renvozo.library.appcia.crash.utils.CIAAppUtil;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarLoginTrigger;
import com.renvozo.picchi.foundation.layerflow.NativeRenderManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.StateFlowImpl;

import albumui.AlbumUiState;

public final class AlbumMultiInvoker implements Function0 {

    /**
     * Any value other than 0 to 3 reaches the default branch, which requires target to be a
     * String.
     */
    public final int kind;

    public final Object target;

    public AlbumMultiInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                AlbumViewModel viewModel = (AlbumViewModel) this.target;
                StateFlowImpl loraStateFlow = viewModel.uiState;
                Object prevLoraValue;
                Object newLoraValue;
                // Optimistic update loop: read the current state, build a modified copy, and
                // publish it with compareAndSet. If another writer changed the flow in between,
                // the swap fails and the copy is rebuilt from the newer value, so no concurrent
                // update is overwritten.
                do {
                    prevLoraValue = loraStateFlow.getValue();
                    // Replaces only the fields whose bit is clear in the mask
                    newLoraValue = AlbumUiState.copy((AlbumUiState) prevLoraValue, false, null, null, false, false, null, false, false, null, null, null, null, null, false, false, null, null, null, null, false, null, false, null, false, null, 62914559);
                } while (!loraStateFlow.compareAndSet(prevLoraValue, newLoraValue));
                // Runs only after compareAndSet has succeeded.
                viewModel.checkLoraGenerateCount(false);
                return Unit.INSTANCE;
            case 1:
                return AccountSdkSmsInputFragment.createLazyValue((AccountSdkSmsInputFragment) this.target);
            case 2:
                return CIAAppUtil.readPreference((SharedPreferencesUtils) this.target);
            case 3:
                ((Function1) this.target).invoke(SidebarLoginTrigger.CENTER);
                return Unit.INSTANCE;
            default:
                NativeRenderManager.INSTANCE.getClass();
                NativeRenderManager.release((String) this.target);
                return Unit.INSTANCE;
        }
    }

}
