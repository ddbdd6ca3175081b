/*
 * Captures the generic type List<String> as a Gson TypeToken, which RecentIdStore uses to read its
 * stored id list back.
 */
package app.push;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecentIdListToken extends TypeToken<List<String>> {
    public RecentIdListToken() {
    }
}
