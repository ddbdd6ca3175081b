/*
 * Binds to the client telemetry service and describes it to the base ServiceClient through its
 * descriptor, start action, feature list, minimum service APK version and dynamic lookup. The
 * TelemetryOptions given at construction supply the optional api string sent in the request
 * extras. createServiceInterface wraps the returned binder in a TelemetryServiceProxy, unless the
 * binder's local interface is already one.
 */
package app.telemetry;

import apicall.ConnectionListener;

import gmsclient.CommonSettings;
import gmsclient.ServiceClient;
import gmsclient.TelemetryOptions;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import ipc.ClientFeatures;

import com.google.android.gms.common.Feature;

public final class TelemetryServiceClient extends ServiceClient {
    public final TelemetryOptions request;

    public TelemetryServiceClient(Context context, Looper looper, CommonSettings commonSettings, TelemetryOptions telemetryOptions, ConnectionListener connectionListener, ConnectionListener connectionListener2) {
        super(context, looper, 270, commonSettings, connectionListener, connectionListener2);
        this.request = telemetryOptions;
    }

    @Override // gmsclient.ServiceClient
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override // gmsclient.ServiceClient
    public final IInterface createServiceInterface(IBinder binder) {
        if (binder == null) {
            // A null binder yields null rather than a proxy.
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        // A same-process binder returns its own local interface when that is already a
        // TelemetryServiceProxy; otherwise a new proxy wraps the binder with the same descriptor
        // string.
        return localInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) localInterface : new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }

    @Override // gmsclient.ServiceClient
    public final Feature[] getApiFeatures() {
        return ClientFeatures.all;
    }

    @Override // gmsclient.ServiceClient
    public final Bundle getServiceRequestExtras() {
        TelemetryOptions telemetryOptions = this.request;
        // The bundle holds api only when it is set; a null api sends an empty bundle.
        Bundle bundle = new Bundle();
        String api = telemetryOptions.api;
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }

    @Override // gmsclient.ServiceClient
    public final String getServiceDescriptor() {
        // Must match the descriptor given to the proxy in createServiceInterface, because
        // TelemetryRequestOp writes that proxy descriptor as the interface token.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // gmsclient.ServiceClient
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // gmsclient.ServiceClient
    public final boolean useDynamicLookup() {
        return true;
    }
}
