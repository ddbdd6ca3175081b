/*
 * Binder interface for fetching a device identifier string from another process. asInterface turns
 * an IBinder into a DeviceIdService, reusing a local object when the binder lives in the same
 * process and otherwise wrapping it in Proxy, whose getDeviceId marshals a single transaction
 * across the binder.
 */
package app.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId() throws RemoteException;

    abstract class Stub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The descriptor must match the one written in getDeviceId, since the receiving side
            // checks the interface token against it.
            IInterface localInterface = binder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (localInterface != null && localInterface instanceof DeviceIdService) {
                return (DeviceIdService) localInterface;
            }
            // Proxy has no constructor arguments, so remote must be assigned before any method is
            // called.
            Proxy proxy = new Proxy();
            proxy.remote = binder;
            return proxy;
        }

        public static final class Proxy implements DeviceIdService {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Code 1 equals IBinder.FIRST_CALL_TRANSACTION; flag 0 makes the call
                    // synchronous, blocking until the reply arrives.
                    this.remote.transact(0x00000001, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool on success and on exception alike.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
