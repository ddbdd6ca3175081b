package app.datafinder;

import android.text.TextUtils;

import com.renvozo.library.analytics.gid.GidServer;

/**
 * Stand-in for the data finder SDK's GID sync job (the maker's SDK layer, not in the tree): takes
 * the GID this device stores while the provider has none yet.
 */
public final class GidSyncTask implements Runnable {
    private final FakerGidProvider provider;

    public GidSyncTask(FakerGidProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        String stored = GidServer.getGid(ProjectDownloadRepository.application);
        synchronized (provider) {
            if (TextUtils.isEmpty(FakerGidProvider.gid) && !TextUtils.isEmpty(stored)) {
                FakerGidProvider.gid = stored;
            }
        }
    }
}
