package androidx.compose.foundation.text.selection;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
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
        // Selector 0 (a TextFieldSelectionManager context-menu lambda) was library code that the
        // shrinker merged into this class; the library runs its own. The app builds selector 1 only.
        switch (this.selector) {
            default:
                {
                    SolraTroViewModel viewModel = (SolraTroViewModel) this.primary;
                    String str = (String) this.secondary;
                    if (((Boolean) obj).booleanValue()) {
                        viewModel.performTrialLoraUpgrade(str);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
