/*
 * Binder interface with a stub whose asInterface turns an IBinder into an ObjectWrapper: a null
 * binder gives null, a local object registered under the descriptor is returned directly, and any
 * other binder is wrapped in an ObjectWrapperProxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.common.h_2;

public interface ObjectWrapper extends IInterface {

    public static abstract class ObjectWrapperStub
        extends h_2
        implements app.dynamic.ObjectWrapper
    {
        public static app.dynamic.ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iface =
                binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (iface instanceof app.dynamic.ObjectWrapper) {
                return (app.dynamic.ObjectWrapper) iface;
            }

            // The proxy gets the same descriptor string queried above, so the two must stay
            // identical.
            return new ObjectWrapperProxy(binder, "com.google.android.gms.dynamic.IObjectWrapper");
        }

        public ObjectWrapperStub(String descriptor) {
            super(descriptor);
        }
    }
}
