/*
 * Reduces a response to one string for a ResultCallback, and calls the sink once per invocation
 * with either a string or null. On a successful response it first tries
 * PhotoPreviewData.extractString on the data list. If that gives null, it walks the entries and
 * maps each through me_2 with the resolver, dropping nulls. It then takes the first non-blank
 * string. A false flag, a null response or an unsuccessful response gives null.
 */
package com.renvozo.picchi.foundation.initial.initializers;

import androidx.compose.material3.me_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import com.renvozo.picchi.basic.ResultCallback;

import response.ResponseData;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class FirstNonBlankStringHandler implements Function2 {
    public final ResultCallback sink;
    public final PhotoPreviewData resolver;

    public FirstNonBlankStringHandler(ResultCallback resultCallback, PhotoPreviewData photoPreviewData) {
        this.sink = resultCallback;
        this.resolver = photoPreviewData;
    }

    @Override
    public final Object invoke(Object ok, Object result) {
        boolean booleanValue = (Boolean) ok;
        ResponseData response = (ResponseData) result;
        ResultCallback sink = this.sink;
        String value = null;
        // All three conditions must hold: the ok flag is true, the response is non-null, and
        // isSuccessful returns true. Otherwise the sink receives null at the end.
        if (booleanValue && response != null && response.isSuccessful()) {
            ArrayList items = response.data;
            String direct = PhotoPreviewData.extractString(items);
            if (direct != null) {
                value = direct;
            } else {
                Sequence sequence;
                if (items instanceof Map) {
                    sequence = CollectionsKt.asSequence((Iterable) ((Map) items).values());
                } else if (items != null) {
                    sequence = CollectionsKt.asSequence(items);
                } else if ((Object) items instanceof Object[]) {
                    sequence = ArraysKt.asSequence((Object[]) (Object) items);
                } else {
                    sequence = null;
                }
                // A null data list leaves sequence null, so value stays null and the sink gets
                // null.
                if (sequence != null) {
                    Sequence mapped = SequencesKt.mapNotNull(sequence, new me_2(resolver));
                    if (mapped != null) {
                        // First mapped entry that is not blank
                        Object found = null;
                        // Example: mapped values "", "  ", "a", "b" give "a". If every mapped
                        // value is blank or none remain, found stays null.
                        for (Iterator iterator = mapped.iterator(); iterator.hasNext();) {
                            Object candidate = iterator.next();
                            if (!StringsKt.isBlank((String) candidate)) {
                                found = candidate;
                                break;
                            }
                        }
                        value = (String) found;
                    }
                }
            }
            sink.onResult(value);
            return Unit.INSTANCE;
        }
        sink.onResult(null);
        return Unit.INSTANCE;
    }
}
