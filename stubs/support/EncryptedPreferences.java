package support;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's share SDK's encrypted preferences (not in the tree): the named preferences
 * file, its values kept as written.
 */
public final class EncryptedPreferences {
    private EncryptedPreferences() {
    }

    public static SharedPreferences open(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
