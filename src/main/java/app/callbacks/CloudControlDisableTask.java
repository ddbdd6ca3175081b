/*
 * Runnable that calls MTCloudControl.d() each time it runs and keeps no state.
 */
package app.callbacks;

import com.renvozo.library.appcia.control.MTCloudControl;

public final class CloudControlDisableTask implements Runnable {

    @Override
    public void run() {
        MTCloudControl.d();
    }
}
