/*
 * Shared state for a device-id service binding: the context, the service interface and the
 * connection. DeviceIdServiceConnection writes deviceIdService when the service connects and
 * clears it on disconnect.
 */
package deviceid;

import android.content.Context;

import deviceidaidl.DeviceIdInterface;

public final class DeviceIdHolder {

    public Context context;
    /**
     * Null until onServiceConnected runs and again after a disconnect; check it before each use.
     */
    public DeviceIdInterface deviceIdService;
    public DeviceIdServiceConnection connection;

}
