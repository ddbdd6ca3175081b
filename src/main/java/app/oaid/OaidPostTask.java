/*
 * Runnable that, when run, posts a kind-0 DispatchFalseTask to the default job scheduler. The
 * callback therefore fires from the scheduler, not inside this run.
 */
package app.oaid;

import com.renvozo.library.analytics.base.job.DefaultJobEngine;
import com.renvozo.library.analytics.base.utils.OaIdManagerUtils;

public final class OaidPostTask implements Runnable {
    public final OaIdManagerUtils.IOaIdAsyncCallback callback;
    public OaidPostTask(OaIdManagerUtils.IOaIdAsyncCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void run() {

        DefaultJobEngine.scheduler().post(new DispatchFalseTask(this.callback, 0));
    }
}
