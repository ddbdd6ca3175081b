/*
 * Function0 that runs one of several actions on target, picked by kind: clearing album group
 * selections, two value-returning calls, sending a clear event to a SolraTroViewModel, or running
 * target itself as a callback.
 */
package compose;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.selection.SelectionRegistrar;

import app.agent.display.SolraTroEvents;

import com.renvozo.library.appcia.base.utils.SharedPreferencesUtils;
import com.renvozo.library.appcia.crash.utils.CIAAppUtil;
import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;
import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchInvoker implements Function0 {

    public final int kind;

    public final Object target;

    public DispatchInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                ((AlbumViewModel) this.target).clearSelectedGroups();
                return Unit.INSTANCE;
            case 1:
                return BasicTextKt.f((SelectionRegistrar) this.target);
            case 2:
                return CIAAppUtil.readCachedValue((SharedPreferencesUtils) this.target);
            case 3:
                ((SolraTroViewModel) this.target).eventDispatcher.dispatch(SolraTroEvents.ClearEvent.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }

}
