/*
 * Holds one trace record (trace id, model id, source, info text, a countdown limit and two update
 * flags) and converts it to and from Android ContentValues and to a Gson JsonObject.
 * wrapperContentValues and getFromContentValues use the same seven keys, so a record can go into a
 * row and be read back. The JSON form carries only the four string fields. isValidAfterCountDown
 * uses up the limit and reports whether any uses remain.
 */
package com.renvozo.library.analytics.sdk.db.trace;

import android.content.ContentValues;

import com.google.gson.JsonObject;
import com.renvozo.library.analytics.sdk.utils.TeemoLog;

public final class TraceInfo {
    /**
     * Values for infoUpdateType; the five-argument constructor defaults to 1 (override).
     */
    public static final int INFO_UPDATE_TYPE_APPEND = 2;
    public static final int INFO_UPDATE_TYPE_OVERRIDE = 1;
    public static final int MAX_FROM_LENGTH = 100;
    public static final int MAX_INFO_LENGTH = 300;
    public static final int MAX_MODEL_ID_LENGTH = 5;
    /**
     * A negative value means nothing is cached, so getMaxInfoLength falls back to 300.
     */
    private static int cachedMaxInfoLength = -1;
    public String from;
    public String info;
    public int infoUpdateType;
    public boolean isUpdate;
    public int limit;
    public String modelId;
    public String traceId;

    /**
     * Builds a record that is not an update, with infoUpdateType set to 1 (override).
     */
    public TraceInfo(String traceId2, String modelId2, String from2, String info2, int limit2) {
        this.traceId = traceId2;
        this.modelId = modelId2;
        this.from = from2;
        this.info = info2;
        this.limit = limit2;
        this.isUpdate = false;
        this.infoUpdateType = 1;
    }

    public TraceInfo(String traceId2, String modelId2, String from2, String info2, int limit2, boolean isUpdate2, int infoUpdateType2) {
        this.traceId = traceId2;
        this.modelId = modelId2;
        this.from = from2;
        this.info = info2;
        this.limit = limit2;
        this.isUpdate = isUpdate2;
        this.infoUpdateType = infoUpdateType2;
    }

    /**
     * Returns null for null input. "limit", "is_update" and "info_update_type" must be present and
     * convertible, because getAsInteger returns null otherwise and intValue then throws.
     */
    public static TraceInfo getFromContentValues(ContentValues values) {
        if (values == null) {
            return null;
        }
        return new TraceInfo(values.getAsString("trace_id"), values.getAsString("model_id"), values.getAsString("from"), values.getAsString("info"), values.getAsInteger("limit").intValue(), values.getAsBoolean("is_update").booleanValue(), values.getAsInteger("info_update_type").intValue());
    }

    /**
     * No cloud control center exists in this SDK, so this returns 300 (MAX_INFO_LENGTH) without
     * caching it.
     */
    public static int getMaxInfoLength() {
        if (cachedMaxInfoLength >= 0) {
            return cachedMaxInfoLength;
        }
        return 300;
    }

    /**
     * Only the four string fields go into the JSON; Gson's addProperty stores a null field as JSON
     * null. On any exception it logs the model id and returns null, so callers must check for
     * null.
     */
    public JsonObject flush2StringJsonObject() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("trace_id", this.traceId);
            jsonObject.addProperty("model_id", this.modelId);
            jsonObject.addProperty("from", this.from);
            jsonObject.addProperty("info", this.info);
            return jsonObject;
        } catch (Exception e) {
            TeemoLog.e("Trace", "error - flush json object" + this.modelId);
            return null;
        }
    }

    /**
     * Decrements before comparing. A record with limit 3 answers true, true, false on three calls,
     * and a limit of 1 or less answers false on the first call. The field keeps dropping below
     * zero on later calls.
     */
    public boolean isValidAfterCountDown() {
        this.limit--;
        return this.limit > 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TraceInfo{");
        sb.append("traceId='");
        sb.append(this.traceId);
        sb.append("', modelId='");
        sb.append(this.modelId);
        sb.append("', from='");
        sb.append(this.from);
        sb.append("', info='");
        sb.append(this.info);
        sb.append("', limit=");
        sb.append(this.limit);
        sb.append("', isUpdate=");
        sb.append(this.isUpdate);
        sb.append("', infoUpdateType=");
        sb.append(this.infoUpdateType);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Uses the same keys as getFromContentValues. limit and infoUpdateType are boxed as Integer
     * and isUpdate as Boolean, so the getAsInteger and getAsBoolean reads there find matching
     * types.
     */
    public ContentValues wrapperContentValues() {
        ContentValues values = new ContentValues();
        values.put("trace_id", this.traceId);
        values.put("model_id", this.modelId);
        values.put("from", this.from);
        values.put("info", this.info);
        values.put("limit", Integer.valueOf(this.limit));
        values.put("is_update", Boolean.valueOf(this.isUpdate));
        values.put("info_update_type", Integer.valueOf(this.infoUpdateType));
        return values;
    }
}
