/*
 * Client-side entry point for sending telemetry data to the Play services client telemetry
 * service. The static API pairs the name ClientTelemetry.API with a TelemetryClientBuilder and a
 * new client key. sendTelemetry wraps the data in a TelemetryRequestOp, marks the request as
 * needing the clientTelemetry feature, and passes it to the inherited c along with 2.
 */
package app.telemetry;

import apicall.RequestBuilder;

import android.content.Context;

import ipc.ClientFeatures;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

import gmstasks.Task2;

public final class TelemetryClient extends com.google.android.gms.common.api.b_2 {
    public static final com.google.android.gms.common.api.a_2 API;

    static {
        com.google.android.gms.common.api.a_2.g_2 clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
        TelemetryClientBuilder clientBuilder = new TelemetryClientBuilder();
        API = new com.google.android.gms.common.api.a_2<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public final Task2 sendTelemetry(TelemetryData telemetryData) {
        RequestBuilder.Builder builder = RequestBuilder.builder();
        builder.features = new Feature[]{ClientFeatures.clientTelemetry};
        builder.autoResolve = false;
        builder.call = new TelemetryRequestOp(telemetryData);
        return c(2, builder.build());
    }

    public TelemetryClient(Context context, com.google.android.gms.common.api.a_2 api, com.google.android.gms.common.api.a_2.d_2 options,
            com.google.android.gms.common.api.b_2.a_2 settings) {
        super(context, api, options, settings);
    }
}
