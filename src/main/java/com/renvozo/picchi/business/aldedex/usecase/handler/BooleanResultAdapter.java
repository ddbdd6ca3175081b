/*
 * Adapts an int completion code to a Boolean call on the toggle reference: 0 becomes true and any
 * other code false, so complete(3) passes false.
 */
package com.renvozo.picchi.business.aldedex.usecase.handler;

import com.renvozo.mtimagekit.listener.MTIKComplete;
import com.renvozo.picchi.business.aldedex.view.ToggleBackgroundProtectionReference;

public final class BooleanResultAdapter implements MTIKComplete.completeWithInt {
    public final ToggleBackgroundProtectionReference viewModel;

    public BooleanResultAdapter(ToggleBackgroundProtectionReference toggleBackgroundProtectionHandler) {
        this.viewModel = toggleBackgroundProtectionHandler;
    }

    @Override
    public final void complete(int i) {
        this.viewModel.invoke(Boolean.valueOf(i == 0));
    }
}
