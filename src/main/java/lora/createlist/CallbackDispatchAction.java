/*
 * Packs two different deferred actions into one no-argument function, chosen by the type code
 * given at construction. Type 0 passes a PhotoPosition to a one-argument function. Any other type
 * logs the transfer success and forwards CommonData to a TransferRightCallback's onSuccess. Both
 * paths return Unit. target and argument must match the types the chosen branch casts them to, or
 * invoke throws ClassCastException.
 */
package lora.createlist;

import com.renvozo.library.talnenix.bean.CommonData;
import com.renvozo.library.talnenix.core.log.SSLog;
import com.renvozo.library.mtsubxml.api.TransferRightCallback;
import com.renvozo.picchi.business.lora.viewmodel.PhotoPosition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackDispatchAction implements Function0 {
    public final int type;
    public final Object target;
    public final Object argument;

    public CallbackDispatchAction(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                ((Function1) this.target).invoke((PhotoPosition) this.argument);
                return Unit.INSTANCE;
            default:
                TransferRightCallback transferCallback = (TransferRightCallback) this.target;
                CommonData commonData = (CommonData) this.argument;
                SSLog.d("LanveBexApiHelper", "transferGIDRight->onSubRequestSuccess");
                transferCallback.onSuccess(commonData);
                return Unit.INSTANCE;
        }
    }
}
