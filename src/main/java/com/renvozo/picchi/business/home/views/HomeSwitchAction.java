/*
 * Click callback that sends one of two fixed HomeEvent singletons to the captured HomeViewModel,
 * chosen by a flag set at construction.
 */
package com.renvozo.picchi.business.home.views;

import com.renvozo.picchi.business.home.viewmodel.HomeViewModel;

import creatordnaprofile.HomeEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeSwitchAction implements Function0 {
    public final boolean showPrivacyPolicy;
    public final HomeViewModel viewModel;

    public HomeSwitchAction(boolean showPrivacyPolicy, HomeViewModel viewModel) {
        this.showPrivacyPolicy = showPrivacyPolicy;
        this.viewModel = viewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean showPrivacyPolicy = this.showPrivacyPolicy;
        HomeViewModel homeViewModel = this.viewModel;
        // A true flag sends PrivacyPolicyEvent and false sends UserAgreementEvent. Both fields are
        // final, so a given instance always sends the same event.
        if (showPrivacyPolicy) {
            homeViewModel.sendEvent(HomeEvent.PrivacyPolicyEvent.INSTANCE);
        } else {
            homeViewModel.sendEvent(HomeEvent.UserAgreementEvent.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
