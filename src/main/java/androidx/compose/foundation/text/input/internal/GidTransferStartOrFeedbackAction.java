package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GidTransferStartOrFeedbackAction implements Function0 {
    public final int kind;
    public final Object target;

    public GidTransferStartOrFeedbackAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        ApiCallback apiCallback;
        androidx.fragment.app.FragmentActivity activity;
        // kind selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.kind) {
            case 1:
                apiCallback = (ApiCallback) this.target;
                // Logged before onSubRequestStart, so the record survives a throwing callback.
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            default:
                // target must be an androidx.fragment.app.FragmentActivity; any other type fails here before feedback
                // opens.
                activity = (androidx.fragment.app.FragmentActivity) this.target;
                AppSupportUtil.reportAndOpenFeedback(activity);
                return Unit.INSTANCE;
        }
    }
}
