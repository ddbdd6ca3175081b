package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.ApiCallback;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class s implements Function0 {
    public final int a;
    public final Object b;

    public s(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        ApiCallback apiCallback;
        androidx.fragment.app.FragmentActivity activity;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                apiCallback = (ApiCallback) this.b;
                // Logged before onSubRequestStart, so the record survives a throwing callback.
                SSLog.d("LanveBexApiHelper", "checkGIDRightTransfer->onSubRequestStart");
                apiCallback.onStart();
                return Unit.INSTANCE;
            default:
                // b must be an androidx.fragment.app.FragmentActivity; any other type fails here before feedback
                // opens.
                activity = (androidx.fragment.app.FragmentActivity) this.b;
                AppSupportUtil.reportAndOpenFeedback(activity);
                return Unit.INSTANCE;
        }
    }
}
