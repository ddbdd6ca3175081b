/*
 * Immutable carrier for the outcome of a successful third-party authorization: the key/value auth
 * parameters plus an optional JSON extension object.
 */
package com.renvozo.library.account.thirdparty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountThirdPartyAuthResult {

    private final Map<String, String> authParams;

    private final JSONObject ext;

    public AccountThirdPartyAuthResult(Map<String, String> authParams) {
        this(authParams, null);
    }

    public AccountThirdPartyAuthResult(Map<String, String> authParams, JSONObject ext) {
        // The map is copied before being wrapped, so later changes to the caller's map do not show
        // through; a null map throws here.
        this.authParams = Collections.unmodifiableMap(new HashMap<>(authParams));
        this.ext = ext;
    }

    public Map<String, String> getAuthParams() {
        return authParams;
    }

    public JSONObject getExt() {
        return ext;
    }
}
