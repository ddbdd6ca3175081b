/*
 * Navigation listener that passes every destination change, with its controller, destination and
 * arguments, to LoraScreenKt$LoraScreen$9$1.onDestinationChanged together with the captured
 * LoraViewModel.
 */
package com.renvozo.picchi.business.lora.view;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

public final class LoraNavDestinationListener implements NavController.OnDestinationChangedListener {
    /**
     * Passed as the first argument on every callback.
     */
    public final LoraViewModel viewModel;

    public LoraNavDestinationListener(LoraViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onDestinationChanged(NavController navController, NavDestination navDestination, Bundle bundle) {
        LoraScreenKt$LoraScreen$9$1.onDestinationChanged(this.viewModel, navController, navDestination, bundle);
    }
}
