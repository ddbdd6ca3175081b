/*
 * Declares the contract an A/B testing backend implements: reading flags and code strings for a
 * context, persisting boolean results, and refreshing from the network either unconditionally or
 * only when needed. ABTestingManager holds one instance of it in a static field and forwards
 * getABCodes and refresh to it.
 */
package app.abtest;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.HashMap;

public abstract class ABTestingAgent {
    public abstract boolean getBooleanFlag(Context context, int code, boolean defaultValue);

    public abstract String getABCodesString(Context context, boolean firstFlag, boolean secondFlag, int type);

    public abstract long getLastRequestTime(Context context);

    public abstract int getIntArrayResult(Context context, int[] codes, int defaultValue, boolean flag);

    public abstract void init(ABTestingManager.Config config);

    public abstract void refreshFromNetwork(Context context);

    public abstract boolean refreshIfNeeded(Context context, boolean firstFlag, boolean secondFlag);

    public abstract void saveBooleans(Context context, SparseBooleanArray sparseBooleanArray);

    public abstract void saveBooleansWithKey(Context context, SparseBooleanArray sparseBooleanArray, int key);

    public abstract void setExtras(HashMap map);
}
