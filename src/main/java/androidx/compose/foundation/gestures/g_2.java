package androidx.compose.foundation.gestures;

import android.content.Context;

import com.renvozo.mtimagekit.MTIKManager;
import com.renvozo.mtimagekit.MTIKStaticEffect;
import com.renvozo.mtimagekit.listener.MTIKComplete;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class g_2 implements MTIKComplete.onFESharedProcess {
    /**
     * Builds str + i + str2: (7, "id", "x") gives "id7x". A null str throws NullPointerException.
     */
    public static String a(int i, String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    // puts a new empty list under the key and returns it
    public static ArrayList b(LinkedHashMap map, Object key) {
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
