/*
 * Supplies a stateless splash condition whose invoke returns true on every call.
 */
package com.renvozo.picchi.business.splash;

import kotlin.jvm.functions.Function0;

/**
 * Splash 条件：始终成立。
 */
public final class SplashAlwaysTrue implements Function0<Boolean> {
  @Override
  public Boolean invoke() {
    return true;
  }
}
