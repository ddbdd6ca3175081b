/*
 * Supplies a splash condition that holds until onboarding is complete, asking the
 * OnboardingManager singleton on every invoke and keeping no state itself.
 */
package com.renvozo.picchi.business.splash;

import com.renvozo.picchi.foundation.service.OnboardingManager;

import kotlin.jvm.functions.Function0;

/**
 * Splash 条件：OnboardingManager.hasCompletedOnboarding 为 false 时成立。
 */
public final class SplashServiceDisabledCheck implements Function0<Boolean> {
  @Override
  public Boolean invoke() {
    return !OnboardingManager.INSTANCE.hasCompletedOnboarding();
  }
}
