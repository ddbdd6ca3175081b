/*
 * Declares a binder interface and its server-side Stub, which dispatches incoming transactions by
 * code. User codes are checked against DESCRIPTOR, and the interface query is answered with that
 * descriptor. Code 1 turns the passed binder into a callback and hands it to a on the enclosing
 * service instance, and every other code falls to the default Binder handling.
 */
package app.lannonex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService$a;

/**
 * Binder interface of the unused-app-restrictions backport service.
 */
public interface IUnusedAppRestrictionsService extends IInterface {

    /**
     * Built at class initialization by turning each '$' into '.'; it must equal the token the
     * client writes, or enforceInterface throws.
     */
    String DESCRIPTOR =
            "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService"
                    .replace('$', '.');

    abstract class Stub extends Binder implements IUnusedAppRestrictionsService {

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // 16777215 is LAST_CALL_TRANSACTION, so only user codes carry the interface token;
            // system codes such as INTERFACE_TRANSACTION lie above that range and skip the check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == 1) {
                IUnusedAppRestrictionsCallback callback;
                IBinder b = data.readStrongBinder();
                if (b == null) {
                    callback = null;
                } else {
                    // Use the local callback if in the same process, else wrap the remote binder
                    IInterface iface = b.queryLocalInterface(IUnusedAppRestrictionsCallback.DESCRIPTOR);
                    if ((iface != null) && (iface instanceof IUnusedAppRestrictionsCallback)) {
                        callback = ((IUnusedAppRestrictionsCallback) iface);
                    } else {
                        callback = new CallbackProxy();
                        ((CallbackProxy) callback).remote = b;
                    }
                }
                // A null binder is still reported as handled, but no callback is delivered.
                if (callback == null) {
                    return true;
                }
                ((UnusedAppRestrictionsBackportService$a) this).this$0.a(callback);
                return true;
            } else {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
