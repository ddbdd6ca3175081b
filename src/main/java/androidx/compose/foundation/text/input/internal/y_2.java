/*
 * Function0 with three branches picked at construction. It reports a not-logged-in failure to a
 * RouteOnceCallback, runs a wrapped Function0, or marks a VipPayWindow popup as dismissed and may
 * finish its flow. Every branch returns Unit.
 */
package androidx.compose.foundation.text.input.internal;

import com.renvozo.library.talnenix.bean.ErrorData;
import com.renvozo.library.mtsubxml.RouteOnceCallback;
import com.renvozo.picchi.foundation.service.VipPayWindow;
import com.renvozo.picchi.foundation.util.SafeLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class y_2 implements Function0 {
    public final int a;
    public final Object b;

    public y_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object invoke() {
        Object result;
        VipPayWindow vipPayWindow;
        RouteOnceCallback routeOnceCallback;
        // a selects which wrapped call runs
        // Selector 0 (library lambdas) was library code that the shrinker merged into this class;
        // the library runs its own.
        switch (this.a) {
            case 1:
                routeOnceCallback = (RouteOnceCallback) this.b;
                // A new ErrorData is built on each call, so each invocation reports one more
                // failure to the callback.
                routeOnceCallback.onFailure(new ErrorData("00000", "user not login"));
                return Unit.INSTANCE;
            case 2:
                ((Function0) this.b).invoke();
                return Unit.INSTANCE;
            // Any a other than 1 or 2 reaches this branch, 0 included.
            default:
                vipPayWindow = (VipPayWindow) this.b;
                // The flag is set before the checks below, so the inner else-if test is always
                // true whenever it is reached.
                vipPayWindow.isPopupDismissed = true;
                SafeLogger.instance.debug("VipPayWindow", "功能订阅会员信息刷新完成，等待订阅页销毁");
                // Outcome: with no popup pending nothing more happens; if one is pending and not
                // showing, finishFlow(false) runs; if pending and showing, finishFlow(true) runs.
                if (vipPayWindow.isPopupPending) {
                    if (!vipPayWindow.isPopupShowing) {
                        vipPayWindow.finishFlow(false);
                    } else if (vipPayWindow.isPopupDismissed) {
                        vipPayWindow.finishFlow(true);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
