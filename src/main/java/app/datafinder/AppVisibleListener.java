/*
 * Turns each app visibility change into an AppVisibleTask and posts it to the shared
 * DataFinderJobEngine instance.
 */
package app.datafinder;

import com.renvozo.library.analytics.base.lifecycle.ActivityLifecycleFactory;

public final class AppVisibleListener implements ActivityLifecycleFactory.AppVisibleCallback {

    public AppVisibleListener() {
    }

    @Override
    public void onAppVisibleChange(boolean visible) {
        DataFinderJobEngine.instance.post(new AppVisibleTask(visible));
    }
}
