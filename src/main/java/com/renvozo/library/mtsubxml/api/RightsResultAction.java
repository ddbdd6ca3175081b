/*
 * Callback that switches on mode between two deliveries: mode 0 casts primary to a
 * UserRightsCallback and opens its rights dialog with the UserRightsInfoData in secondary, while
 * any other mode casts primary to a Function1 and passes it secondary as a List; a mismatched
 * pairing throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.api;

import com.renvozo.library.talnenix.bean.UserRightsInfoData;
import com.renvozo.library.mtsubxml.ui.UserRightsCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RightsResultAction implements Function0 {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    public RightsResultAction(int mode, Object primary, Object secondary) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((UserRightsCallback) this.primary).showRightsDialog((UserRightsInfoData) this.secondary);
                return Unit.INSTANCE;
            default:
                ((Function1) this.primary).invoke((List) this.secondary);
                return Unit.INSTANCE;
        }
    }
}
