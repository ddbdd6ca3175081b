/*
 * Remote call that sends one TelemetryData to the connected telemetry service. accept writes the
 * interface token and the parcelable into a pooled Parcel, sends it as transaction 1, and
 * completes the task with null once transact returns.
 */
package app.telemetry;

import apicall.RemoteCall;

import gmsclient.BaseClient;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

import gmstasks.TaskCompletionSource;

import ipc.BaseProxy;
import ipc.ParcelCodec;

public final class TelemetryRequestOp implements RemoteCall {
    public final TelemetryData telemetryData;

    public TelemetryRequestOp(TelemetryData telemetryData) {
        this.telemetryData = telemetryData;
    }

    @Override // apicall.RemoteCall
    public final void accept(Object client, Object completionSource) throws RemoteException {
        BaseClient baseClient = (TelemetryServiceClient) client;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completionSource;
        com.google.android.gms.common.api.a_2 api = TelemetryClient.API;
        BaseProxy proxy = (TelemetryServiceProxy) baseClient.getService();
        TelemetryData telemetryData = this.telemetryData;
        // The parcel is recycled in finally, so it returns to the pool even when transact throws;
        // a throw then skips setResult and propagates the RemoteException.
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(proxy.descriptor);
        ParcelCodec.writeParcelable(obtain, telemetryData);
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does not
            // wait for the service.
            proxy.remote.transact(1, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
        taskCompletionSource.setResult(null);
    }
}
