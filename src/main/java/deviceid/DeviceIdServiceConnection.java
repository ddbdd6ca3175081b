/*
 * ServiceConnection that turns the IBinder it is given into a DeviceIdInterface and stores it in
 * the shared DeviceIdHolder. Within the same process it uses the local interface directly; across
 * processes it wraps the binder in a Stub.Proxy. On disconnect it clears the holder's service
 * field.
 */
package deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import deviceidaidl.DeviceIdInterface;

public final class DeviceIdServiceConnection implements ServiceConnection {

    public final DeviceIdHolder holder;

    public DeviceIdServiceConnection(DeviceIdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DeviceIdHolder target = this.holder;
        // Reading the static field initialises the stub class.
        int transactionCode = DeviceIdInterface.Stub.transactionCode;
        DeviceIdInterface service;
        if (iBinder == null) {
            service = null;
        } else {
            // The descriptor must match the one the service's stub registers; otherwise this
            // returns null and a proxy is built even within the same process.
            IInterface localInterface = iBinder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (localInterface != null && localInterface instanceof DeviceIdInterface) {
                service = (DeviceIdInterface) localInterface;
            } else {
                // Remote service: wrap the binder in a proxy.
                DeviceIdInterface.Stub.Proxy proxy = new DeviceIdInterface.Stub.Proxy();
                proxy.remote = iBinder;
                service = proxy;
            }
        }
        target.deviceIdService = service;
        this.holder.getClass();
        this.holder.getClass();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Clearing the reference makes later callers see the service as unavailable rather than
        // holding a dead binder.
        this.holder.deviceIdService = null;
        this.holder.getClass();
    }
}
