/*
 * Turns an enabled flag and an APM response into one string result, or null, which it hands to the
 * StringResumer. A disabled flag or a missing or failed response gives null. Otherwise the
 * response message is parsed as a JSONObject, and the PayloadExtractor is tried on the whole
 * object first. If that yields nothing, the extractor is tried on each top-level value, and the
 * first non-blank string wins.
 */
package com.renvozo.picchi.foundation.initial.initializers;

import apm.ApmResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;


public final class FirstNonBlankValueCallback implements Function2 {
    public final com.renvozo.picchi.basic.StringResumer callback;
    public final PayloadExtractor mapper;

    public FirstNonBlankValueCallback(com.renvozo.picchi.basic.StringResumer callback, PayloadExtractor mapper) {
        this.callback = callback;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        boolean enabled = (Boolean) arg1;
        ApmResponse response = (ApmResponse) arg2;
        com.renvozo.picchi.basic.StringResumer callback = this.callback;

        String resultValue = null;
        // When disabled, the response is ignored and the result stays null.
        if (!enabled) {
            resultValue = null;
        } else {
            // A null response or one whose isSuccess is false skips all extraction, so null is
            // delivered.
            if (response != null && response.isSuccess()) {
                // The APM answer carries the server's JSON body as its message.
                Object data = null;
                // A null message leaves data null, and the extractor is then called with null.
                if (response.getMessage() != null) {
                    // Malformed JSON is swallowed and treated like a missing body: data stays
                    // null.
                    try {
                        data = new org.json.JSONObject(response.getMessage());
                    } catch (org.json.JSONException e) {
                        data = null;
                    }
                }
                // A non-null result from the whole object is used as is, even if it is blank. Only
                // a null result falls through to the per-value search.
                String extracted = this.mapper.extractData(data);
                if (extracted != null) {
                    resultValue = extracted;
                } else {
                    Sequence values = null;
                    if (data instanceof Map) {
                        values = CollectionsKt.asSequence((Iterable) ((Map) data).values());
                    } else if (data instanceof Iterable) {
                        values = CollectionsKt.asSequence((Iterable) data);
                    } else if (data instanceof org.json.JSONObject) {
                        // The values are collected in the order json.keys() yields them. For a
                        // body like {"a":{...},"b":"x"} that means the object under a, then "x".
                        org.json.JSONObject json = (org.json.JSONObject) data;
                        ArrayList<Object> jsonValues = new ArrayList<>();
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            // opt returns nested objects, arrays, primitives or JSONObject.NULL as
                            // stored, and each is later given to the extractor.
                            jsonValues.add(json.opt(keys.next()));
                        }
                        values = CollectionsKt.asSequence(jsonValues);
                    } else if (data instanceof Object[]) {
                        values = ArraysKt.asSequence((Object[]) data);
                    }

                    if (values != null) {
                        PayloadExtractor extractor = this.mapper;
                        // Each value goes through extractData, and values it maps to null are
                        // dropped.
                        kotlin.jvm.functions.Function1<Object, String> valueMapper = extractor::extractData;
                        Sequence mapped = SequencesKt.mapNotNull(values, valueMapper);
                        if (mapped != null) {
                            // Take the first mapped value that is not blank
                            Iterator iterator = mapped.iterator();
                            while (iterator.hasNext()) {
                                Object item = iterator.next();
                                // Blank results are skipped. Mapped values "", "  " and "abc" give
                                // "abc"; if every mapped value is blank, the result stays null.
                                if (!StringsKt.isBlank((String) item)) {
                                    resultValue = (String) item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Every path above ends in this single resume, with null on each failure path.
        callback.resume(resultValue);
        return Unit.INSTANCE;
    }
}
