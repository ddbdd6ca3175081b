/*
 * Keeps the current set of A/B codes for one app version and turns them into cached strings on
 * demand. parseAbCodes rebuilds the set from a server JSON reply, keeping existing entries by id.
 * setAbCodes replaces the set with new objects built from predefined codes. mergeAbCodes adds only
 * predefined codes whose ids are not present yet. These mark the session dirty. getCodeArray and
 * toString then rebuild the cached strings through AbCodeBase.buildCodeStrings only while it is
 * dirty, after handling an expired session. Every method except the constructors synchronizes on
 * the session.
 */
package app.abtest;

import com.renvozo.library.analytics.base.logging.BaseLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ABTestingSession extends AbCodeBase {
    public String versionName;

    public ABTestingSession(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Codes missing from the reply are dropped. The new array holds only the ids listed in
     * ab_codes, in reply order, and reuses the existing object for a known id. For example,
     * existing ids 1,2 and reply ids 2,3 give [existing 2 updated, new 3].
     */
    public final synchronized void parseAbCodes(JSONObject jsonObject, long requestTime) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("ab_codes");
            int length = jsonArray.length();
            ArrayList codeList = new ArrayList(length);
            for (int index = 0; index < length; index++) {
                // Entries for which AbCode.parse returns null are skipped.
                AbCode parsed = AbCode.parse(jsonArray.getJSONObject(index), false);
                if (parsed != null) {
                    AbCode[] current = this.codes;
                    if (current == null || current.length == 0) {
                        codeList.add(parsed);
                    } else {
                        int position = 0;
                        while (true) {
                            AbCode[] existing = this.codes;
                            if (position >= existing.length) {
                                codeList.add(parsed);
                                break;
                            }
                            AbCode abCode = existing[position];
                            int existingId = abCode.id;
                            int parsedId = parsed.id;
                            if (existingId == parsedId) {
                                // A changed type resets the local counters.
                                int existingType = abCode.type;
                                // An existing type of 0 keeps the counters. For example, a type
                                // change from 2 to 3 clears count and time, while a change from 0
                                // to 3 does not.
                                if (existingType != 0 && existingType != parsed.type) {
                                    abCode.count = 0;
                                    abCode.time = 0L;
                                }
                                abCode.extra = parsed.extra;
                                abCode.type = parsed.type;
                                abCode.value = parsed.value;
                                codeList.add(abCode);
                                break;
                            }
                            position++;
                        }
                    }
                }
            }
            this.codes = (AbCode[]) codeList.toArray(new AbCode[codeList.size()]);
            // The reply's session value is multiplied by 1000, so 600 becomes 600000; a missing
            // value gives 0.
            this.sessionTimeout = jsonObject.optLong("session", 0L) * 1000;
            this.lastRequestTime = requestTime;
        } catch (Exception exception) {
            BaseLog.e("SD", exception.toString());
        }
        this.dirty = true;
    }

    public final synchronized void setAbCodes(PredefinedData predefinedData) {
        if (predefinedData != null) {
            AbCode[] abCodes = predefinedData.codes;
            if (abCodes != null && abCodes.length != 0) {
                // Builds a new AbCode for each predefined entry from its id, count, extra and
                // value, and replaces the whole array. A null or empty source changes nothing, not
                // even dirty.
                this.codes = new AbCode[abCodes.length];
                int index = 0;
                while (true) {
                    AbCode[] current = this.codes;
                    if (index >= current.length) {
                        break;
                    }
                    AbCode abCode = predefinedData.codes[index];
                    current[index] = new AbCode(abCode.id, abCode.count, abCode.extra, abCode.value);
                    index++;
                }
                this.dirty = true;
            }
        }
    }

    public final synchronized String[] getCodeArray() {
        // Expiry is handled before the dirty check on every call.
        if (isSessionExpired()) {
            expireSession();
        }
        if (this.dirty) {
            this.dirty = false;
            // Rebuilds only when the codes changed since the last build; otherwise every caller
            // gets the same array object.
            this.cachedCodes = AbCodeBase.buildCodeStrings(this, null);
        }
        return this.cachedCodes;
    }

    @Override
    public final synchronized String toString() {
        if (isSessionExpired()) {
            expireSession();
        }
        if (this.dirty) {
            this.dirty = false;
            this.cachedCodes = AbCodeBase.buildCodeStrings(this, null);
        }
        // Returns the first cached string, built the same way as in getCodeArray.
        return this.cachedCodes[0];
    }

    /**
     * An id already present is kept over the predefined entry; for example, existing ids 1,2
     * merged with predefined ids 2,4 give 1,2,4. versionName is updated when nothing is merged
     * too, but not if the merge throws.
     */
    public final synchronized void mergeAbCodes(PredefinedData predefinedData, String versionName) {
        if (predefinedData != null) {
            AbCode[] abCodes = predefinedData.codes;
            if (abCodes != null && abCodes.length != 0) {
                try {
                    AbCode[] current = this.codes;
                    List codeList = current != null ? new ArrayList(Arrays.asList(current)) : new ArrayList(8);
                    int index = 0;
                    // Add only the predefined codes whose id is not present yet.
                    while (index < predefinedData.codes.length) {
                        AbCode[] existing = this.codes;
                        boolean found = false;
                        int length = existing != null ? existing.length : 0;
                        int position = 0;
                        while (true) {
                            if (position < length) {
                                if (existing[position].id == predefinedData.codes[index].id) {
                                    found = true;
                                    break;
                                }
                                position++;
                            } else {
                                break;
                            }
                        }
                        if (!found) {
                            codeList.add(predefinedData.codes[index]);
                        }
                        index++;
                    }
                    this.codes = (AbCode[]) codeList.toArray(new AbCode[0]);
                    this.versionName = versionName;
                } catch (Throwable throwable) {
                    BaseLog.e("SD", throwable.toString());
                }
                this.dirty = true;
                return;
            }
        }
        this.versionName = versionName;
    }

    public ABTestingSession(String versionName, int mode) {
        this(versionName);
        // Sets the timeout to Long.MAX_VALUE; a later parseAbCodes call replaces it with the value
        // from the reply.
        this.sessionTimeout = Long.MAX_VALUE;
    }
}
