/*
 * Runnable that calls MTCloudControl.a() each time it runs and keeps no state.
 */
package app.callbacks;

import com.renvozo.library.appcia.control.MTCloudControl;

public final class CloudControlStartTask implements Runnable {

    @Override
    public void run() {
        MTCloudControl.a();
    }
}
