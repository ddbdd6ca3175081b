/*
 * Zero-argument callback whose result type depends on id: the count comes back as a boxed Integer,
 * while the callback branch returns Unit; target must be PreviewData for id 0 and a Function1
 * otherwise.
 */
package com.renvozo.picchi.business.album.view.preview;

import com.renvozo.picchi.business.setting.UsageDetailAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Id 0 returns the number of initially selected media; any other id passes QUOTA_PACK to the callback.
public final class PreviewCountOrQuotaLambda implements Function0 {
    public final int id;
    public final Object target;

    public PreviewCountOrQuotaLambda(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override public final Object invoke() {
        switch (id) {
            case 0:
                // An empty initial selection yields 0.
                return ((PreviewData) target).getInitialSelectedMedia().size();
            default:
                ((Function1) target).invoke(UsageDetailAction.QUOTA_PACK);
                return Unit.INSTANCE;
        }
    }
}
