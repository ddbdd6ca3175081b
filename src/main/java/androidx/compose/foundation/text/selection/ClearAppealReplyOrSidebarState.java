package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;
import com.renvozo.picchi.business.sidebar.views.SidebarValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearAppealReplyOrSidebarState implements Function0 {
    public final int selector;
    public final Object target;

    public ClearAppealReplyOrSidebarState(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (a text-field selection lambda) was library code that the shrinker merged into
        // this class; the library runs its own.
        switch (this.selector) {
            case 1:
                ((LoraViewModel) this.target).getAppealReply().setValue(null);
                return Unit.INSTANCE;
            default:
                return new SidebarState((SidebarValue) this.target);
        }
    }
}
