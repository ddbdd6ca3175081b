package androidx.compose.foundation.gestures;

import android.content.Context;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKStaticEffect;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SmartOptimizeCallback implements MTIKComplete.onFESharedProcess {
    /**
     * Builds prefix + value + suffix: (7, "id", "x") gives "id7x". A null prefix throws
     * NullPointerException.
     */
    public static String concat(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    // puts a new empty list under the key and returns it
    public static ArrayList putNewList(LinkedHashMap map, Object key) {
        // Any value already stored under the key is replaced, not merged.
        ArrayList list = new ArrayList<>();
        map.put(key, list);
        return list;
    }

    @Override
    public void complete(MTIKManager mTIKManager, Context context) {
        MTIKStaticEffect.smartOptimizeCallback(mTIKManager, context);
    }
}
