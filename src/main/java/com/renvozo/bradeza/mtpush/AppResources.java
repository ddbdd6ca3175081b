/*
 * Exposes the application name string resource id as a static constant.
 */
package com.renvozo.bradeza.mtpush;

public final class AppResources {
  private AppResources() {
  }

  public static final class string {
    private string() {
    }

    public static final int app_name = 2131952218;
  }
}
