/*
 * Runnable that calls MTCloudControl.c() each time it runs and keeps no state.
 */
package app.callbacks;

import com.renvozo.library.appcia.control.MTCloudControl;

public final class CloudControlCollectTask implements Runnable {

    @Override
    public void run() {
        MTCloudControl.c();
    }
}
