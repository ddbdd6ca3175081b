/*
 * Static hooks for optional QA diagnostics: a network interceptor provider and an event sink, kept
 * in volatile fields so every thread sees the latest registration. emit does nothing until a sink
 * is set and swallows anything the sink throws. emitFrom tags an event with its source, and attrs
 * builds property maps from alternating arguments.
 */
package com.renvozo.library.talnenix.qa;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Interceptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class TalneNixQaDiagnostics {
    public static final String EVIDENCE_SOURCE_ATTRIBUTE = "__qa_evidence_source";
    private static volatile NetworkInterceptorProvider networkInterceptorProvider;
    private static volatile EventSink eventSink;

    private TalneNixQaDiagnostics() {
    }

    /**
     * Only the event sink counts here; a registered interceptor provider on its own does not make
     * this true.
     */
    public static boolean isEnabled() {
        return eventSink != null;
    }

    public static void setNetworkInterceptorProvider(@Nullable NetworkInterceptorProvider provider) {
        networkInterceptorProvider = provider;
    }

    @Nullable
    public static Interceptor createNetworkInterceptor() {
        // The field is read once into a local, so the null check and the call use the same
        // provider even if another thread replaces it. A throwing provider yields null, the same
        // as having none.
        NetworkInterceptorProvider provider = networkInterceptorProvider;
        if (provider == null) {
            return null;
        }
        try {
            return provider.create();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void setEventSink(@Nullable EventSink sink) {
        eventSink = sink;
    }

    public static void emit(@NonNull String event) {
        emit(event, Collections.<String, String>emptyMap());
    }

    public static void emitFrom(@Nullable String source,
                                @NonNull String event,
                                @Nullable Map<String, String> properties) {
        HashMap<String, String> allProperties = new HashMap<>();
        if (properties != null) {
            allProperties.putAll(properties);
        }
        // Added after the caller's map is copied, so it replaces any caller key of the same name;
        // a null source still adds the attribute.
        allProperties.put(EVIDENCE_SOURCE_ATTRIBUTE, source == null ? "" : source);
        emit(event, allProperties);
    }

    public static void emit(@NonNull String event,
                            @Nullable Map<String, String> properties) {
        EventSink sink = eventSink;
        if (sink == null) {
            return;
        }
        try {
            sink.onEvent(event, properties == null ? Collections.<String, String>emptyMap() : properties);
        } catch (Throwable ignored) {
        }
    }

    /** Builds a map from alternating key/value arguments; a trailing unpaired key is ignored. */
    @NonNull
    public static Map<String, String> attrs(@Nullable String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        if (keyValues == null) {
            return map;
        }
        int i = 0;
        // Pairs are read while a value index exists. For example, (k,1,k,2) yields {k=2}, because
        // the later duplicate key overwrites the earlier one.
        while (i + 1 < keyValues.length) {
            map.put(keyValues[i], keyValues[i + 1]);
            i += 2;
        }
        return map;
    }

    public interface NetworkInterceptorProvider {
        @Nullable
        Interceptor create();
    }

    public interface EventSink {
        void onEvent(@NonNull String event, @NonNull Map<String, String> properties);
    }
}
