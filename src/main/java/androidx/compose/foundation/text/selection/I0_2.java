package androidx.compose.foundation.text.selection;

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class I0_2 implements Function1 {
    public final int selector;
    public final Object secondary;
    public final Object primary;

    public I0_2(int i, Object obj, Object obj2) {
        this.selector = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return TextFieldSelectionManager_androidKt.a((Function0) this.primary, (Function0) this.secondary, (TextContextMenuSession) obj);
            default:
                {
                    SolraTroViewModel viewModel = (SolraTroViewModel) this.primary;
                    String str = (String) this.secondary;
                    if (((Boolean) obj).booleanValue()) {
                        viewModel.startTrialLoraUpgrade(str);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
