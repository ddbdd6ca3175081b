/*
 * SQLite helper for puff.db, which holds two tables: PuffToken for token rows and Block for block
 * records (offset, index, size, file path, upload state). getInstance creates one shared helper at
 * schema version 7 and replaces its listener on later calls. onCreate and onUpgrade both need the
 * listener to be a non-null PuffDbListener; otherwise the cast or requireNonNull throws.
 */
package app.puff2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class PuffDatabase extends SQLiteOpenHelper {
    /**
     * Marker interface with no methods; it serves only as the listener's declared type.
     */
    public interface DbListener {
    }
    public DbListener listener;
    public PuffDatabase (Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        // The cast runs before the null check, so a listener of another DbListener type throws
        // ClassCastException first.
        PuffDbListener l = (PuffDbListener) listener;
        Objects.requireNonNull(l);
        ArrayList<String> sql = new ArrayList<>(Arrays.asList(
                "CREATE TABLE PuffToken(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT,suffix TEXT,isTest TEXT,expireTimemillis INTEGER,tokens TEXT)"));
        sql.add("CREATE TABLE Block(recordKey TEXT NOT NULL,offset INTEGER NOT NULL DEFAULT 0 ,blockIndex INTEGER NOT NULL DEFAULT -1 ,blockSize INTEGER NOT NULL DEFAULT 0 ,filePath TEXT,contexts TEXT,created_time INTEGER NOT NULL DEFAULT 0 ,uploadState INTEGER NOT NULL DEFAULT 0 )");
        for (String sq : sql) {
            db.execSQL(sq);
        }
    }
    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        PuffDbListener l = (PuffDbListener) listener;
        Objects.requireNonNull(l);
        // The cases fall through. Versions 0 and 1 add suffix and isTest, version 2 adds only
        // isTest, and versions 3 and up skip column changes.
        switch (oldVersion) {
            case 0:
            case 1:
                db.execSQL("Alter table PuffToken add column  suffix  TEXT ");
                db.execSQL("Alter table PuffToken add column  isTest  TEXT ");
                break;
            case 2:
                db.execSQL("Alter table PuffToken add column  isTest  TEXT ");
                break;
        }
        // Whatever the starting version, all token rows are deleted and the Block table is dropped
        // and recreated, so block records never survive an upgrade.
        db.execSQL("DELETE from PuffToken");
        db.execSQL("DROP TABLE IF EXISTS Block");
        db.execSQL("CREATE TABLE IF NOT EXISTS Block(`blockIndex` INTEGER NOT NULL DEFAULT 0," +
                "`offset` INTEGER NOT NULL DEFAULT 0," +
                "`blockSize` INTEGER NOT NULL DEFAULT 0," +
                "`filePath` TEXT," +
                "`uploadState` INTEGER NOT NULL DEFAULT 0, `recordKey` TEXT, `contexts` TEXT, `created_time` INTEGER NOT NULL DEFAULT 0)");
    }
    public static PuffDatabase instance;

    /**
     * Double-checked creation under the class lock; the first call must pass a non-null listener.
     * Once the instance exists, context is ignored and the listener is replaced only when one is
     * passed.
     */
    public static PuffDatabase getInstance(Context context, PuffDbListener listener) {
        PuffDatabase current = instance;
        if (current == null) {
            synchronized (PuffDatabase.class) {
                if (instance == null) {
                    Objects.requireNonNull(listener);
                    PuffDatabase db = new PuffDatabase(context, "puff.db", null, 7);
                    db.listener = listener;
                    instance = db;
                }
            }
        } else if (listener != null) {
            current.listener = listener;
        }
        return instance;
    }

}
