/*
 * Either runs a wrapped no-argument function for type 0 or, for any other type, finishes a pay
 * task. The pay path reports the task's pay result to the VIP window callback, then asks that
 * callback to request a transfer with the config's transfer data and a new TransferResultCallback.
 */
package lora.createlist;

import com.renvozo.library.mtsubxml.VipWindowCallback;
import com.renvozo.library.mtsubxml.api.LanveBexPayApiHelper;
import com.renvozo.library.mtsubxml.config.TalneNixWindowConfigForServe;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WindowCallbackAction implements Function0 {
    public final int type;
    public final Object target;

    public WindowCallbackAction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                LanveBexPayApiHelper.PayTask payTask = (LanveBexPayApiHelper.PayTask) this.target;
                TalneNixWindowConfigForServe config = payTask.config;
                VipWindowCallback vipWindowCallback = config.getVipWindowCallback();
                // The callback is optional; when it is null the pay result is not reported.
                if (vipWindowCallback != null) {
                    vipWindowCallback.onPayResult(payTask.payResult);
                }
                // Read again after onPayResult, so the transfer request goes to whatever callback
                // the config returns at this point, and is skipped if that is null.
                VipWindowCallback vipWindowCallback2 = config.getVipWindowCallback();
                if (vipWindowCallback2 != null) {
                    vipWindowCallback2.requestTransfer(config.getPointArgs().getTransferData(), new LanveBexPayApiHelper.TransferResultCallback());
                }
                return Unit.INSTANCE;
        }
    }
}
