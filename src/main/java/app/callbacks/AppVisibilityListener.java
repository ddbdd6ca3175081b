/*
 * Stateless callback object that serves several listener interfaces. On app visibility it calls
 * MTCloudControl.b(), and on an advertising-id lookup result it writes a debug log line.
 */
package app.callbacks;

import com.google.android.material.textfield.TextInputLayout;
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;
import com.renvozo.library.appcia.base.activitytask.ActivityTaskDetective;
import com.renvozo.library.appcia.control.MTCloudControl;
import com.renvozo.library.datafinder.log.DataFinderLog;

public final class AppVisibilityListener implements ActivityTaskDetective.OnAppVisibleListener,
        OaIdManagerUtils.IOaIdSupportListener, TextInputLayout.e_2 {
    @Override
    public void onAppVisible() {
        MTCloudControl.b();
    }

    @Override
    public void completed(boolean s, boolean su, String oa, String l) {
        DataFinderLog logger = DataFinderLog.INSTANCE;
        // Only s, su and oa appear in the message; the fourth argument l is not logged.
        logger.d("CaseDataAssembler", "get s=" + s + " su=" + su + " oa=" + oa);
    }
}
