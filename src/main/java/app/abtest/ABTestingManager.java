/*
 * Holds the process-wide A/B testing agent and result callback in static fields, and offers static
 * entry points that forward to the agent. When no agent is set, each entry point logs a warning
 * and does nothing, or returns an empty string. Config bundles the settings that are passed to
 * ABTestingAgent.init. isRefreshAllowed gates network refreshes on a config that must exist, must
 * be outside GDPR mode and must have its network switch on.
 */
package app.abtest;

import android.content.Context;

import com.renvozo.library.abtesting.ABTestingConstants;
import com.renvozo.library.analytics.base.content.TeemoConfig;
import com.renvozo.library.analytics.base.content.Switcher;
import com.renvozo.library.analytics.base.job.JobScheduler;
import com.renvozo.library.analytics.base.logging.BaseLog;
import com.renvozo.library.analytics.sdk.content.TeemoContext;

import java.util.Map;

public final class ABTestingManager {
    /**
     * Volatile, so a write on one thread is seen by readers on other threads; getAgent also reads
     * it under the class lock.
     */
    public static volatile ABTestingAgent agent;
    public static ABTestingCallback callback;

    public static final class Config {
        public Context context;
        public ABTestingConstants.INIT_MODES initModes;
        public ABTestingListener[] listeners;
        public ABTestingPlugin[] plugins;
        public boolean debug;
        public ABTestingConstants.ENV_P_TYPE envType;
        public boolean useTestEnv;
        public String appKey;
        public String channel;
        public byte flags;
        public Boolean enableCache;
        public TeemoContext teemoContext;
        public JobScheduler jobScheduler;
        public StaticsEventListener listener;
        public String userId;
        public String deviceId;
        public boolean localTest;
        public Map<String, Object> extraParams;
    }

    public static ABTestingAgent getAgent() {
        ABTestingAgent current;
        synchronized (ABTestingManager.class) {
            current = agent;
        }
        return current;
    }

    /**
     * The context, the type and both flags pass through unchanged. The empty-string result when no
     * agent is set lets callers use the value without a null check.
     */
    public static String getABCodes(Context context, boolean firstFlag, boolean secondFlag, int type) {
        ABTestingAgent current = getAgent();
        if (current != null) {
            return current.getABCodesString(context, firstFlag, secondFlag, type);
        }
        BaseLog.w("ABTestingManager", "null agent!");
        return "";
    }

    /**
     * Checks run in a fixed order. A null config refuses with a warning. GDPR mode refuses
     * silently. Otherwise the NETWORK switch decides, and an off switch is logged.
     */
    public static boolean isRefreshAllowed(TeemoConfig baseTConfig) {
        if (baseTConfig == null) {
            BaseLog.w("ABTestingManager", "ABTesting teemoContext=null");
            return false;
        }
        if (baseTConfig.isInGDPR()) {
            return false;
        }
        if (baseTConfig.isSwitchOn(Switcher.NETWORK)) {
            return true;
        }
        BaseLog.w("ABTestingManager", "ABTesting cancelled refreshing since current NETWORK switcher is Off");
        return false;
    }

    public static void refresh(Context context) {
        ABTestingAgent current = getAgent();
        if (current != null) {
            // Passes the application context rather than the caller's, and false for both flags;
            // the boolean result of refreshIfNeeded is ignored.
            current.refreshIfNeeded(context.getApplicationContext(), false, false);
        } else {
            BaseLog.w("ABTestingManager", "null agent!");
        }
    }
}
