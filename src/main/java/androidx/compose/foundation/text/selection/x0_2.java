package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;
import com.renvozo.picchi.business.sidebar.views.SidebarState;
import com.renvozo.picchi.business.sidebar.views.SidebarValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class x0_2 implements Function0 {
    public final int selector;
    public final Object target;

    public x0_2(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return TextFieldSelectionManagerKt.f((TextFieldSelectionManager) this.target);
            case 1:
                ((LoraViewModel) this.target).appealReply.setValue(null);
                return Unit.INSTANCE;
            default:
                return new SidebarState((SidebarValue) this.target);
        }
    }
}
