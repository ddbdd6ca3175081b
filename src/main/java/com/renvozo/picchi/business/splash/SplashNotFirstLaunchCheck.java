/*
 * Supplies a splash condition that holds until the user agrees to the policy, querying AppStartup
 * on every invoke instead of keeping a value of its own.
 */
package com.renvozo.picchi.business.splash;

import com.renvozo.picchi.foundation.initial.AppStartup;

import kotlin.jvm.functions.Function0;

/**
 * Splash 条件：AppStartup.isPolicyAgreed 为 false 时成立。
 */
public final class SplashNotFirstLaunchCheck implements Function0<Boolean> {
  @Override
  public Boolean invoke() {
    return !AppStartup.AgreedPolicyCheck.isPolicyAgreed();
  }
}
