package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAppealReplyAction implements Function0 {
    public final int selector;
    public final Object target;

    public DismissAppealReplyAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Selector 0 (a text-field selection lambda) was library code that the shrinker merged into
        // this class; the library runs its own. Selector 1 (a pull-to-refresh lambda) was
        // material3's; selector 2 (the phone login's start) runs in AccountSdkLoginPhoneActivity's
        // own click handling.
        switch (this.selector) {
            default:
                ((LoraViewModel) this.target).dismissAppealReply();
                return Unit.INSTANCE;
        }
    }
}
