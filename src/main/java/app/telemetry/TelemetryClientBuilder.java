/*
 * Factory the API uses to build its service client. a casts the options object to TelemetryOptions
 * and returns a TelemetryServiceClient with the given context, looper, settings and both
 * connection listeners; options of any other type fail the cast.
 */
package app.telemetry;

import apicall.ConnectionListener;

import gmsclient.CommonSettings;
import gmsclient.TelemetryOptions;

import android.content.Context;
import android.os.Looper;

public final class TelemetryClientBuilder extends com.google.android.gms.common.api.a_2.a_3 {
    @Override // com.google.android.gms.common.api.a_2.a_3
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, CommonSettings commonSettings, Object options, ConnectionListener connectionListener, ConnectionListener connectionListener2) {
        TelemetryOptions telemetryOptions = (TelemetryOptions) options;
        return new TelemetryServiceClient(context, looper, commonSettings, telemetryOptions, connectionListener, connectionListener2);
    }
}
