/*
 * Runnable that calls MTCloudControl.e() each time it runs and keeps no state.
 */
package app.callbacks;

import com.renvozo.library.appcia.control.MTCloudControl;

public final class CloudControlEnableTask implements Runnable {

    @Override
    public void run() {
        MTCloudControl.e();
    }
}
