/*
 * Binder proxy for the telemetry service. It keeps the remote binder and descriptor in BaseProxy,
 * and TelemetryRequestOp reads both when it sends data.
 */
package app.telemetry;

import android.os.IBinder;

import ipc.BaseProxy;

public final class TelemetryServiceProxy extends BaseProxy {
    public TelemetryServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
