/*
 * Starts the application: it installs crash fingerprinting before the base context attaches, keeps
 * a static reference to itself, and on creation registers the locale manager's activity and
 * configuration callbacks with the application.
 */
package app.startup;

import display.LocaleManager;

import android.app.Application;
import android.content.Context;
import android.os.LocaleList;

public class AppApplication extends Application {

  public static AppApplication instance;

  @Override
  public void attachBaseContext(Context base) {
    // Installed before super.attachBaseContext, so crash fingerprinting is already active while
    // the rest of attachment runs.
    com.renvozo.crash.fingerprint.CrashFingerprint.install(base);
    super.attachBaseContext(base);
    // Set during attach, so onCreate can read instance without it being null.
    instance = this;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    LocaleManager localeManager = LocaleManager.instance;
    Application app = instance;
    // Reads the system locale list before the locale callbacks are registered.
    LocaleList.getDefault();
    app.registerActivityLifecycleCallbacks(localeManager.activityCallbacks);
    app.registerComponentCallbacks(localeManager.configCallbacks);
  }
}
