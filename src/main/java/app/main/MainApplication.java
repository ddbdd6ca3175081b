/*
 * Application subclass that installs CrashFingerprint with the base context and publishes itself
 * through a static instance. On creation it registers the LocaleManager's activity lifecycle and
 * configuration callbacks. Android calls attachBaseContext before onCreate, so instance is already
 * set when onCreate reads it.
 */
package app.main;

import ui.display.LocaleManager;

import android.app.Application;
import android.content.Context;
import android.os.LocaleList;

import com.renvozo.crash.fingerprint.CrashFingerprint;

public class MainApplication extends Application {

    /**
     * Null until attachBaseContext runs; getApplication returns this value.
     */
    public static MainApplication instance;

    public static MainApplication getApplication() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // 初始化 CrashFingerprint
        CrashFingerprint.install(base);
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 注册 Activity 生命周期回调与组件回调
        LocaleManager localeManager = LocaleManager.instance;
        Application application = instance;
        LocaleList.getDefault();
        application.registerActivityLifecycleCallbacks(localeManager.activityCallbacks);
        application.registerComponentCallbacks(localeManager.configCallbacks);
    }
}
