/*
 * Supplies the gid provider: if GidServer returns one during class initialization, every request
 * is delegated to it. Otherwise each request gets a FakerGidModel that reads the static gid field.
 * In that fallback mode, registerReceiver subscribes this singleton to local broadcasts, and
 * onReceive parses the JSON extra and stores its mId value in gid, where FakerGidModel reports it.
 * Registration is skipped until ProjectDownloadRepository is initialized and has an application
 * set.
 */
package app.datafinder;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvozo.library.analytics.base.content.BaseTConfig;
import com.renvozo.library.analytics.base.contract.Gid;
import com.renvozo.library.analytics.gid.GidServer;
import com.renvozo.library.datafinder.log.DataFinderLog;

import org.json.JSONObject;

/**
 * Gid提供者：优先使用GidServer的实现，否则通过广播接收gid信息
 */
public final class FakerGidProvider extends BroadcastReceiver implements Gid.GidProvider {

    public static final FakerGidProvider instance = new FakerGidProvider();
    public static final Gid.GidProvider gidProvider;

    static {
        // Any Throwable from GidServer leaves reader null, which selects the broadcast fallback
        // for the life of the class.
        Gid.GidProvider reader = null;
        try {
            reader = GidServer.INSTANCE.getGidProvider();
        } catch (Throwable throwable) {
            // GidServer不可用时改用广播获取gid
        }
        gidProvider = reader;
    }

    @Override
    public Gid.GidModel get(BaseTConfig tconfig, Gid.GidChangedCallback gidChangedCallback,
                            boolean isMainProcess) {
        // A new FakerGidModel is returned per call, but all such models read the same static gid.
        return null != gidProvider ? gidProvider.get(tconfig, gidChangedCallback, isMainProcess) : new FakerGidModel();
    }

    public void registerReceiver(boolean isSoloCam) {
        final ProjectDownloadRepository context = ProjectDownloadRepository.instance;
        Application appContext = ProjectDownloadRepository.application;
        if (!context.isInitialized() || appContext == null) {
            DataFinderLog.INSTANCE.w("FakerGidProvider", "can't reg g receiver now");
            return;
        }
        // When delegating to GidServer, no receiver is registered.
        if (null != gidProvider) {
            return;
        }
        synchronized (this) {
            // Unregistering first means a repeated call replaces the earlier filter instead of
            // adding a second registration.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this);
            IntentFilter intentFilter;
            if (isSoloCam) {
                // Solo mode listens only for the SOLO action. The other mode listens for
                // GID_INFO_CHANGED and also posts a GidSyncTask holding this receiver to the
                // engine.
                intentFilter = new IntentFilter("SOLO_GID_INFO_CHANGED_EVENT");
            } else {
                intentFilter = new IntentFilter();
                intentFilter.addAction("com.renvozo.library.analytics.gid.GID_INFO_CHANGED");
                DataFinderJobEngine.instance.post(new GidSyncTask(this));
            }
            LocalBroadcastManager.getInstance(appContext).registerReceiver(this, intentFilter);
        }
    }

    /**
     * volatile so that FakerGidModel sees the latest value written by onReceive on another thread.
     */
    public static volatile String gid;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are logged and ignored.
        if (null == intent || null == intent.getAction()) {
            DataFinderLog.INSTANCE.w("FakerGidProvider", "unknown intent enter: " + intent);
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "SOLO_GID_INFO_CHANGED_EVENT":
            case "com.renvozo.library.analytics.gid.GID_INFO_CHANGED":
            case "T_GID_INFO_CHANGED_EVENT":
                try {
                    // All three accepted actions read JSON from the extra named
                    // T_GID_INFO_CHANGED_EVENT. A missing extra, malformed JSON or absent mId key
                    // throws and is only logged, so gid keeps its previous value.
                    JSONObject gidInfo = new JSONObject(intent.getStringExtra("T_GID_INFO_CHANGED_EVENT"));
                    synchronized (this) {
                        gid = gidInfo.getString("mId");
                    }
                    DataFinderLog.INSTANCE.d("FakerGidProvider", "get info=" + gidInfo);
                } catch (Throwable e) {
                    DataFinderLog.INSTANCE.e("FakerGidProvider", "", e);
                }
                break;
            default:
                DataFinderLog.INSTANCE.w("FakerGidProvider", "unknown intent enter: " + intent);
        }
    }
}
