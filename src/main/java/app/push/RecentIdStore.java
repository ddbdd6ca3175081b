/*
 * Remembers up to ten recent message ids as a Gson JSON array in SharedPreferences "DISK_ID_LIST"
 * under key "PahoClient", reporting whether an id is new.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

public final class RecentIdStore {

    /**
     * Returns true only when the id was new and has been saved; empty ids and ids already in the
     * list return false. The method is synchronized so two calls on one instance cannot interleave
     * the read and write.
     */
    public final synchronized boolean saveRecentId(Context context, String str) {
        List<String> list;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String string = context.getSharedPreferences("DISK_ID_LIST", 0).getString("PahoClient", "");
        if (TextUtils.isEmpty(string)) {
            list = null;
        } else {
            try {
                // Unreadable JSON is treated as an empty history, which the next successful save
                // overwrites.
                list = new Gson().fromJson(string, new RecentIdListToken().getType());
            } catch (Exception unused) {
                list = null;
            }
        }
        if (list == null) {
            list = new LinkedList<>();
        }
        if (list.contains(str)) {
            return false;
        }
        list.add(str);
        // Keep only the 10 most recent ids
        if (list.size() > 10) {
            list.remove(0);
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("DISK_ID_LIST", 0);
        String json = new Gson().toJson(list);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("PahoClient", json);
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // the next call already sees the new list.
        edit.apply();
        return true;
    }
}
