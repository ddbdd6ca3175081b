/*
 * Holds a single LocaleManager, built in the static initialiser, with two callback objects.
 * ActivityLocaleCallbacks, when registered for activity lifecycle events, brings a newly created
 * activity's resource locale into line with the application's configuration. ConfigChangeCallbacks
 * receives configuration changes. getLanguageCompat reads an integer setting from a string
 * resource.
 */
package ui.display;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.LocaleList;

import app.main.MainApplication;

import com.renvozo.commonlib.R;

import java.util.Locale;

public final class LocaleManager {

    public static final LocaleManager instance;

    public ActivityLocaleCallbacks activityCallbacks = new ActivityLocaleCallbacks();
    public ConfigChangeCallbacks configCallbacks;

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
        instance = new LocaleManager();
        // ConfigChangeCallbacks is an inner class, so it needs the outer instance and can only be
        // created after instance is assigned.
        instance.configCallbacks = instance.new ConfigChangeCallbacks();
    }

    /**
     * Returns 3 before the application instance exists. Otherwise it parses the resource with
     * Integer.valueOf, which throws NumberFormatException if the string is not a number.
     */
    public static int getLanguageCompat() {
        Context ctx = MainApplication.instance;
        if (ctx == null) {
            return 3;
        }
        String langCompat = ctx.getString(R.string.meitu_common_library_language_compat);
        return Integer.valueOf(langCompat);
    }

    public final class ActivityLocaleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            // Reads the deprecated single-locale field on both sides, so only the primary locale
            // is compared.
            Locale currentLocale = activity.getResources().getConfiguration().locale;
            Configuration appConfig = MainApplication.instance.getResources().getConfiguration();
            if (!currentLocale.equals(appConfig.locale)) {
                // Copies the whole application configuration into the activity's resources, not
                // just the locale, and only when the locales differ, which avoids needless
                // resource updates.
                activity.getResources().updateConfiguration(appConfig,
                        MainApplication.instance.getResources().getDisplayMetrics());
            }
        }

        @Override
        public final void onActivityStarted(Activity activity) {}

        @Override
        public final void onActivityResumed(Activity activity) {}

        @Override
        public final void onActivityPaused(Activity activity) {}

        @Override
        public final void onActivityStopped(Activity activity) {}

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public final void onActivityDestroyed(Activity activity) {}

    }

    public final class ConfigChangeCallbacks implements ComponentCallbacks {

        @Override
        public final void onConfigurationChanged(Configuration newConfig) {
            LocaleList.getDefault();
        }

        @Override
        public final void onLowMemory() {}

    }

}
