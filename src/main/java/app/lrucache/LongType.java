package app.lrucache;

import com.google.gson.reflect.TypeToken;

/**
 * Gives Gson the Long type for reading the stored duration.
 */
class LongType extends TypeToken<Long> {
    public LongType() {
    }
}
