/*
 * Resolves IdProviderImpl once, at class load, and keeps the class, an instance and its getOAID
 * method in static fields. The getUDID, getVAID and getAAID lookups only check that those methods
 * exist. A failure is logged and keeps whatever was assigned before it: if getVAID is missing all
 * three are set, and if getUDID is missing oaidMethod stays null.
 */
package identifier.oaid;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

// Looks up the system identifier provider by reflection.
public final class OaidReflector {

    public static final Object providerInstance;

    public static final Method oaidMethod;

    public static final Class<?> providerClass;

    static {
        Object provider = null;
        Method oaidTemp = null;
        Class<?> idProvider = null;
        try {
            idProvider = Class.forName("com.android.id.impl.IdProviderImpl");
            provider = idProvider.newInstance();
            idProvider.getMethod("getUDID", Context.class);
            oaidTemp = idProvider.getMethod("getOAID", Context.class);
            idProvider.getMethod("getVAID", Context.class);
            idProvider.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            Log.e("IdentifierManager", "reflect exception!", e);
        }

        providerClass = idProvider;
        providerInstance = provider;
        oaidMethod = oaidTemp;
    }
}
