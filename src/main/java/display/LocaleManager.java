/*
 * Keeps a single LocaleManager built in the static initializer, with two callback objects. The
 * activity lifecycle callbacks copy the application's configuration onto a newly created activity
 * whose locale differs from it. The component callbacks' configuration-change handler only reads
 * the default LocaleList. getLanguageCompat reads a language code from resources.
 */
package display;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;

import app.startup.AppApplication;

import com.renvozo.commonlib.R;

import java.util.Locale;

public final class LocaleManager {

    public static final LocaleManager instance;
    public LocaleActivityCallbacks activityCallbacks;
    public LocaleConfigCallbacks configCallbacks;

    static {
        new Locale("th", "TH", "TH");
        new Locale("in", "ID");
        new Locale("vi", "VN");
        new Locale("hi", "IN");
        new Locale("bn", "IN");
        new Locale("bo", "CN");
        new Locale("es", "MX");
        new Locale("pt", "BR");
        new Locale("ru", "RU");
        new Locale("tr", "BR");
        new Locale("fr", "FR");
        new Locale("de", "DE");
        new Locale("it", "IT");
        LocaleManager manager = new LocaleManager();
        manager.activityCallbacks = new LocaleActivityCallbacks();
        // LocaleConfigCallbacks is an inner class, so it must be created through the manager
        // instance; LocaleActivityCallbacks is static and does not need one.
        manager.configCallbacks = manager.new LocaleConfigCallbacks();
        instance = manager;
    }

    public static int getLanguageCompat() {
        // Returns 3 before the application instance exists; otherwise Integer.valueOf parses the
        // string resource and throws NumberFormatException if it is not an integer.
        return AppApplication.instance == null ? 3 : Integer.valueOf(AppApplication.instance.getString(R.string.meitu_common_library_language_compat));
    }

    public final class LocaleConfigCallbacks implements ComponentCallbacks {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            LocaleList.getDefault();
        }

        @Override
        public void onLowMemory() {
        }

    }

    public static final class LocaleActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // Compares primary locales through the Configuration.locale field.
            Locale activityLocale = activity.getResources().getConfiguration().locale;
            Configuration targetConfig = AppApplication.instance.getResources().getConfiguration();
            if (!activityLocale.equals(targetConfig.locale)) {
                // Only a mismatch updates the activity's resources, pushing the application's
                // whole configuration and display metrics. For example, an activity created in
                // en-US while the app is configured for fr-FR is switched to fr-FR.
                activity.getResources().updateConfiguration(targetConfig, AppApplication.instance.getResources().getDisplayMetrics());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

}
