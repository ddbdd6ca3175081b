package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.puff2.PuffDatabase;
import app.puff2.PuffDbListener;
import appcontext.AppContextHolder;

/**
 * Drops the resume records of one upload task: the Block rows of puff.db stored under its record
 * key (UriFileUtils.buildCacheKey). The class is also the lock that guards opening puff.db.
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clean(String tag, String recordKey) {
        Context context = AppContextHolder.context;
        if (context == null || recordKey == null) {
            return;
        }
        try {
            synchronized (CacheCleaner.class) {
                SQLiteDatabase db = PuffDatabase.getInstance(context, new PuffDbListener()).getWritableDatabase();
                db.delete("Block", "recordKey = ?", new String[]{recordKey});
            }
        } catch (Exception e) {
            Log.w(tag, "clean resume record failed: " + e.getMessage());
        }
    }
}
