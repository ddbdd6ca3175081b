/*
 * Runs when the notify banner is closed. It reads the current banner state from the view model,
 * asks the view model to dismiss the notification only when its type is TaskState.Expiring, and
 * then calls onDismissed.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.NotifyBannerViewModel;
import com.renvozo.picchi.business.home.viewmodel.NotifyState;
import com.renvozo.picchi.business.home.viewmodel.TaskState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissBannerAction implements Function0 {
    public final NotifyBannerViewModel viewModel;
    public final Function0 onDismissed;

    public DismissBannerAction(NotifyBannerViewModel viewModel, Function0 onDismissed) {
        this.viewModel = viewModel;
        this.onDismissed = onDismissed;
    }

    @Override
    public final Object invoke() {
        NotifyBannerViewModel vm = viewModel;
        if (((NotifyState) vm.getNotifyStateFlow().getValue()).getNotifyData().getNotifyType() instanceof TaskState.Expiring) {
            vm.dismissNotify(true, false);
        }
        // Called for every notification type, and after dismissNotify when that call was made.
        onDismissed.invoke();
        return Unit.INSTANCE;
    }
}
