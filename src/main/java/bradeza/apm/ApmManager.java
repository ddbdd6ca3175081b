/*
 * Stores push-related telemetry in one shared SQLite database and uploads it in batches through an
 * APM client. Other code posts Messages through sendMessage, and handleMessage runs them on the
 * push work thread. There it writes live-app, live-mqtt, connection, message and exception rows
 * through cached DAOs, and it schedules an upload either at once or 30 seconds later. tryUpload
 * reads the newest message and exception rows, builds one JSON payload, keeps those rows in
 * pendingRecords and starts an async upload. ApmUploadCallback deletes those rows by id when the
 * upload completes and clears the uploading flag, so that the next tryUpload can go ahead.
 */
package bradeza.apm;

import apmsdk.ApmClient;
import apmsdk.ApmResponse;
import apmsdk.ApmSdk;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.push.PreferenceStore;
import app.push.PushConfig;
import app.push.PushEnv;
import app.push.PushSender;

import app.push2.DeviceInfo;
import app.push2.ExceptionRecord;
import app.push2.PushInfoPayload;

import record.EventRecord;
import records.LiveAppRecord;
import record.LiveMqttRecord;
import record.NetworkRecord;
import record.PushRecord;
import record.TokenChangedRecord;

import database.DbHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import dao.ConnectionDao;
import dao.ExceptionDao;
import dao.LiveAppDao;
import dao.LiveMqttDao;
import dao.MessageDao2;
import dao.TokenDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handleMessage is the one entry point for storage and uploads, and it runs on the looper of
 * PushEnv's work thread.
 */
public final class ApmManager implements Handler.Callback {
    /**
     * Set to false when constructing the singleton throws. From then on getInstance returns null,
     * and sendMessage drops every message.
     */
    public static boolean enabled = true;
    public static ApmManager instance;

    /**
     * Stays null if SDK setup throws. The handler and DAOs are still built, so records keep being
     * stored, but tryUpload returns at its first check.
     */
    public ApmClient apmClient;
    public ApmUploadCallback uploadCallback;
    public final Handler handler;

    public final LiveAppDao liveAppDao;
    public final LiveMqttDao liveMqttDao;
    public final ConnectionDao connectionDao;
    public final MessageDao2 messageDao;
    public final TokenDao tokenDao;
    public final ExceptionDao exceptionDao;

    /**
     * Set in handleMessage to the last LiveAppRecord stored through what 1 or 2.
     */
    public LiveAppRecord currentAppRecord;
    /**
     * Guards against overlapping uploads. tryUpload sets it before handing off a payload, and it
     * is cleared by onComplete, or directly when there is nothing to send.
     */
    public boolean uploading = false;
    /**
     * A raw list because it mixes PushRecord and ExceptionRecord entries. The callback casts each
     * entry to EventRecord and deletes it by id.
     */
    public LinkedList pendingRecords = null;

    /**
     * Lock-free fast path, then double-checked creation under the class lock. Any Throwable from
     * the constructor disables the manager for good instead of propagating.
     */
    public static ApmManager getInstance() {
        if (!enabled) {
            return null;
        }
        if (instance != null) {
            return instance;
        }
        try {
            synchronized (ApmManager.class) {
                if (instance == null) {
                    instance = new ApmManager(PushEnv.appContext);
                }
            }
        } catch (Throwable e) {
            enabled = false;
        }
        return instance;
    }

    /**
     * Message.what picks the action in handleMessage. If the manager is disabled, the message is
     * silently ignored.
     */
    public static void sendMessage(Message msg) {
        if (ApmManager.getInstance() != null) {
            ApmManager.getInstance().handler.sendMessage(msg);
        }
    }

    /**
     * A failure in SDK setup is only logged, so the constructor still finishes and storage keeps
     * working without uploads.
     */
    public ApmManager(Context context) {
        try {
            ApmSdk.Builder builder = new ApmSdk.Builder((Application) context.getApplicationContext());
            apmClient = ApmSdk.instance = new ApmClient(builder.application, builder);
            apmClient.config.debug = PushConfig.getInstance().isDebug();
            uploadCallback = new ApmUploadCallback();
        } catch (Throwable e) {
            PushSender.getLogger().e("bradezaApm init apm error", e);
        }

        handler = new Handler(PushEnv.getWorkThread().getLooper(), this);

        // One shared "bradeza.db" helper, schema version 1. The DAOs are cached on it under the
        // DbHelper.class lock, so every manager uses the same DAO objects.
        if (DbHelper.instance == null) {
            synchronized (DbHelper.class) {
                if (DbHelper.instance == null) {
                    DbHelper.instance = new DbHelper(context, "bradeza.db", null, 1);
                }
            }
        }
        DbHelper dbHelper = DbHelper.instance;

        // Each DAO is created at most once on the shared helper, double-checked under the
        // DbHelper.class lock. Concurrent constructors therefore end up holding the same DAO
        // objects.
        if (dbHelper.liveAppDao == null) {
            synchronized (DbHelper.class) {
                if (dbHelper.liveAppDao == null) {
                    dbHelper.liveAppDao = new LiveAppDao(dbHelper);
                }
            }
        }
        liveAppDao = dbHelper.liveAppDao;
        if (dbHelper.liveMqttDao == null) {
            synchronized (DbHelper.class) {
                if (dbHelper.liveMqttDao == null) {
                    dbHelper.liveMqttDao = new LiveMqttDao(dbHelper);
                }
            }
        }
        liveMqttDao = dbHelper.liveMqttDao;
        if (dbHelper.connectionDao == null) {
            synchronized (DbHelper.class) {
                if (dbHelper.connectionDao == null) {
                    dbHelper.connectionDao = new ConnectionDao(dbHelper);
                }
            }
        }
        connectionDao = dbHelper.connectionDao;
        if (dbHelper.messageDao == null) {
            synchronized (DbHelper.class) {
                if (dbHelper.messageDao == null) {
                    dbHelper.messageDao = new MessageDao2(dbHelper);
                }
            }
        }
        messageDao = dbHelper.messageDao;
        if (dbHelper.tokenDao == null) {
            synchronized (DbHelper.class) {
                if (dbHelper.tokenDao == null) {
                    dbHelper.tokenDao = new TokenDao(dbHelper);
                }
            }
        }
        tokenDao = dbHelper.tokenDao;
        if (dbHelper.exceptionDao == null) {
            synchronized (DbHelper.class) {
                if (dbHelper.exceptionDao == null) {
                    dbHelper.exceptionDao = new ExceptionDao(dbHelper);
                }
            }
        }
        exceptionDao = dbHelper.exceptionDao;
    }

    // Marks live records written by other processes as ended.
    public final void markStaleRecordsEnded() {
        // Rows whose pid differs from this process count as left behind by an earlier process. `IS
        // NOT` also matches rows with a NULL pid. Every such live_app row gets endStatus 2,
        // whatever its current status, but live_mqtt rows change only while their endStatus is
        // still 0. Example: if this pid is 4321, a live_mqtt row with pid 1200 and endStatus 0
        // becomes 2, and a row with pid 4321 is left alone. Each table is updated in its own
        // transaction.
        int pid = android.os.Process.myPid();

        String liveAppSql = "UPDATE live_app SET `endStatus`=2 WHERE `pid` IS NOT " + pid;
        SQLiteDatabase liveAppDb = liveAppDao.dbHelper.getWritableDatabase();
        liveAppDb.beginTransaction();
        try {
            liveAppDb.execSQL(liveAppSql);
            liveAppDb.setTransactionSuccessful();
        } finally {
            liveAppDb.endTransaction();
        }

        String liveMqttSql = "UPDATE live_mqtt SET `endStatus`=2 WHERE `endStatus`=0 AND `pid` IS NOT " + pid;
        SQLiteDatabase liveMqttDb = liveMqttDao.dbHelper.getWritableDatabase();
        liveMqttDb.beginTransaction();
        try {
            liveMqttDb.execSQL(liveMqttSql);
            liveMqttDb.setTransactionSuccessful();
        } finally {
            liveMqttDb.endTransaction();
        }
    }

    /**
     * Each early return leaves uploading untouched. A skipped attempt only runs again when another
     * message with what 0 arrives.
     */
    public final void tryUpload() {
        if (apmClient == null) {
            PushSender.getLogger().d("tryUpload return. apm is null.");
            return;
        }
        if (!PushSender.isNetworkConnected(PushEnv.appContext)) {
            PushSender.getLogger().d("tryUpload return. no network.");
            return;
        }
        if (uploading) {
            PushSender.getLogger().d("tryUpload return. is apm uploading...");
            return;
        }
        // Returns while PushConfig reports a combine type of -1.
        if (PushConfig.getInstance().getCombineType() == -1) {
            PushSender.getLogger().d("tryUpload return. bradezaData isn't ok.");
            return;
        }

        if (apmClient != null) {
            // Set before any reading, so further what-0 messages return early until onComplete
            // clears it.
            uploading = true;

            if (pendingRecords != null) {
                pendingRecords.clear();
                pendingRecords = new LinkedList();
            }

            List<PushRecord> actionRecords;
            SQLiteDatabase messageDb = messageDao.dbHelper.getWritableDatabase();
            messageDb.beginTransaction();
            try {
                // Takes at most the 100 newest rows by date. Older rows stay in the table, because
                // only uploaded rows are deleted, and a later upload picks them up. Rows where
                // fromCursor returns null are skipped. If no rows are read, actionRecords stays
                // null.
                Cursor cursor = messageDb.rawQuery("SELECT * FROM msg ORDER BY `date` DESC LIMIT 100", null);
                actionRecords = null;
                while (cursor.moveToNext()) {
                    PushRecord record = PushRecord.fromCursor(cursor);
                    if (record != null) {
                        if (actionRecords == null) {
                            actionRecords = new LinkedList<>();
                        }
                        actionRecords.add(record);
                    }
                }
                cursor.close();
                messageDb.setTransactionSuccessful();
            } finally {
                messageDb.endTransaction();
            }

            List<ExceptionRecord> exceptionRecords;
            SQLiteDatabase exceptionDb = exceptionDao.dbHelper.getWritableDatabase();
            exceptionDb.beginTransaction();
            try {
                // Same 100-row limit and null handling as the msg query. Exception rows are read
                // in their own transaction.
                Cursor cursor = exceptionDb.rawQuery("SELECT * FROM exception ORDER BY `date` DESC LIMIT 100",
                        null);
                exceptionRecords = null;
                while (cursor.moveToNext()) {
                    ExceptionRecord record = ExceptionRecord.fromCursor(cursor);
                    if (record != null) {
                        if (exceptionRecords == null) {
                            exceptionRecords = new LinkedList<>();
                        }
                        exceptionRecords.add(record);
                    }
                }
                cursor.close();
                exceptionDb.setTransactionSuccessful();
            } finally {
                exceptionDb.endTransaction();
            }

            // Filled only from the non-empty lists below. A record goes into pendingRecords even
            // if its toJson returns null, so a successful upload deletes it as well.
            pendingRecords = new LinkedList<>();

            JSONObject json = new JSONObject();
            try {
                JSONArray liveArray = new JSONArray();
                if (liveArray.length() > 0) {
                    json.put("live", liveArray);
                }

                JSONArray actionArray = new JSONArray();
                if (actionRecords != null && actionRecords.size() > 0) {
                    pendingRecords.addAll(actionRecords);
                    for (PushRecord record : actionRecords) {
                        JSONObject obj = record.toJson();
                        if (obj != null) {
                            actionArray.put(obj);
                        }
                    }
                }
                if (actionArray.length() > 0) {
                    json.put("action", actionArray);
                }

                JSONArray exceptionArray = new JSONArray();
                if (exceptionRecords != null && exceptionRecords.size() > 0) {
                    pendingRecords.addAll(exceptionRecords);
                    for (ExceptionRecord record : exceptionRecords) {
                        JSONObject obj = record.toJson();
                        if (obj != null) {
                            exceptionArray.put(obj);
                        }
                    }
                }
                if (exceptionArray.length() > 0) {
                    json.put("exception", exceptionArray);
                }

                // If no section was added, json is set to null, and the flag is cleared further
                // down without an upload. Otherwise a user object is always attached: uid only
                // when positive, and gnum only when the gid is non-empty.
                if (json.length() == 0) {
                    json = null;
                } else {
                    JSONObject userJson = new JSONObject();

                    long uid = PushConfig.getInstance().getUid();
                    if (uid > 0) {
                        userJson.put("uid", uid);
                    }
                    String gid = PushConfig.getInstance().getGid();
                    if (!TextUtils.isEmpty(gid)) {
                        userJson.put("gnum", gid);
                    }

                    json.put("user", userJson);

                    // Device and push details are written into the same top-level object as the
                    // record arrays.
                    DeviceInfo.putDeviceInfo(json);
                    PushInfoPayload.putPushInfo(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (json != null && json.length() > 0) {
                if (apmClient != null) {
                    // The client config gets the current gid, the uid as a decimal string (0 gives
                    // "0"), and the flavor stored under key_flavor.
                    String gid = PushConfig.getInstance().getGid();
                    apmClient.config.gnum = gid;

                    long uid = PushConfig.getInstance().getUid();
                    apmClient.config.uid = Long.toString(uid);

                    String flavor = PreferenceStore.get(PushEnv.appContext, "MTPushInnerConfig", "key_flavor");
                    apmClient.config.flavor = flavor;
                }

                // The result comes back through uploadCallback.onComplete, which clears uploading
                // whether the upload succeeds or fails.
                apmClient.uploadAsync("bradeza", json, null, uploadCallback);
                PushSender.getLogger().d("uploadAsync " + json);
            } else {
                // Nothing to send, so the flag is cleared here because no callback will do it.
                uploading = false;
            }
        }
    }

    /**
     * The what codes are: 0 uploads, 1 and 2 store a live-app record, 4 to 6 store live-mqtt
     * records, 7 stores a connection record, 8 to 10 store a message record, and 11 stores an
     * exception. A payload of the wrong type is ignored, but the scheduling below still runs.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 0:
                    //do upload
                    tryUpload();
                    break;
                // Case 1 first marks earlier processes' rows as ended, then falls through and
                // stores the record exactly as case 2 does.
                case 1:
                    //mark records of previous processes as ended
                    markStaleRecordsEnded();
                    //falls through to case 2
                case 2:
                    //store the live app record
                    if (msg.obj instanceof LiveAppRecord) {
                        LiveAppRecord record = (LiveAppRecord) msg.obj;
                        currentAppRecord = record;
                        liveAppDao.addOne(record);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    //live mqtt record
                    if (msg.obj instanceof LiveMqttRecord) {
                        LiveMqttRecord record = (LiveMqttRecord) msg.obj;
                        liveMqttDao.addOne(record);
                    }
                    break;
                // The record is turned into ContentValues and inserted into buildConnection. When
                // toContentValues returns null, only the log line runs.
                case 7:
                    //build connection record
                    if (msg.obj instanceof NetworkRecord) {
                        NetworkRecord record = (NetworkRecord) msg.obj;
                        ContentValues values = record.toContentValues();
                        if (values != null) {
                            SQLiteDatabase db = connectionDao.dbHelper.getWritableDatabase();
                            db.beginTransaction();
                            try {
                                db.insert("buildConnection", null, values);
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                        }
                        PushSender.getLogger().d("db buildConnection errorCode=0 consume=0 tcpCount=0");
                    }
                    break;
                case 8:
                case 9:
                case 10:
                    //insert message record
                    if (msg.obj instanceof PushRecord) {
                        PushRecord actionRecord = (PushRecord) msg.obj;
                        // The value returned by addOne is only logged.
                        long result = messageDao.addOne(actionRecord);
                        PushSender.getLogger().d("db insert result=" + result + " " + actionRecord);
                    }
                    break;
                case 11: {
                    //insert exception record
                    if (msg.obj instanceof ExceptionRecord) {
                        // Stored through the exception DAO, then logged with the record's tag and
                        // exception name.
                        ExceptionRecord exceptionRecord = (ExceptionRecord) msg.obj;
                        exceptionDao.addOne(exceptionRecord);
                        PushSender.getLogger().d("db exception addCount+1 "
                                + exceptionRecord.tag + " "
                                + exceptionRecord.exceptionName);
                    }
                    break;
                }
                default:
                    break;
            }

            // Scheduling after each message: 9 and 10 ask for an upload at once; 0, 1, 2, 4 and 5
            // schedule nothing; every other code, including 3, 6, 7, 8, 11 and unknown ones,
            // restarts a 30-second timer. Because pending what-0 messages are removed first, a
            // burst collapses into one upload. Example: a 7 at 0s and an 11 at 10s lead to a
            // single upload at 40s.
            if (msg.what == 9 || msg.what == 10) {
                //upload right away
                handler.sendEmptyMessage(0);
            } else if (msg.what == 0 || msg.what == 1 || msg.what == 2
                    || msg.what == 4 || msg.what == 5) {
                //no upload scheduled
            } else {
                //30s
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                // A delayed what 0 calls tryUpload, which still applies all of its guards.
                handler.sendEmptyMessageDelayed(0, 30000L);
            }
        } catch (Throwable e) {
            // Catching Throwable keeps a failing record or query from ending the work thread's
            // message loop.
            PushSender.getLogger().e("bradezaApm error", e);
        }
        // Always reports the message as handled.
        return true;
    }

    /**
     * Tracks the upload started by tryUpload, and uses the manager's DAOs and state to clean up
     * afterwards.
     */
    public final class ApmUploadCallback implements ApmSdk.UploadListener {
        @Override
        public final void onStart() {
            PushSender.getLogger().d("apm start...");
        }

        @Override
        public final void onPreUploadFile(List<com.renvozo.library.optimus.apm.File.a_2> fileDataList) {
        }

        @Override
        public final void onUploadFileComplete(int index, int total) {
        }

        /**
         * Rows are deleted only when complete is true. After a failed upload they remain and are
         * read again on the next attempt. In both cases the flag and pendingRecords are reset at
         * the end.
         */
        @Override
        public final void onComplete(boolean complete, ApmResponse response) {
            PushSender.getLogger().d("apm complete=" + complete + " response=" + response.toString());
            if (complete) {
                //删除数据
                if (pendingRecords != null && pendingRecords.size() != 0) {
                    Iterator iterator = pendingRecords.iterator();
                    while (iterator.hasNext()) {
                        // Each record is deleted from the table that matches its type, using its
                        // id, and each delete runs in its own transaction. Records with a negative
                        // id are skipped. The type checks also cover live, connection and token
                        // records, although tryUpload only collects message and exception records.
                        EventRecord record = (EventRecord) iterator.next();
                        if (record instanceof LiveMqttRecord) {
                            if (record.id >= 0L) {
                                SQLiteDatabase db = liveMqttDao.dbHelper.getWritableDatabase();
                                db.beginTransaction();
                                try {
                                    db.delete("live_mqtt", "id=?", new String[]{String.valueOf(record.id)});
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            }
                        } else if (record instanceof LiveAppRecord) {
                            if (record.id >= 0L) {
                                SQLiteDatabase db = liveAppDao.dbHelper.getWritableDatabase();
                                db.beginTransaction();
                                try {
                                    db.delete("live_app", "id=?", new String[]{String.valueOf(record.id)});
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            }
                        } else if (record instanceof NetworkRecord) {
                            if (record.id >= 0L) {
                                SQLiteDatabase db = connectionDao.dbHelper.getWritableDatabase();
                                db.beginTransaction();
                                try {
                                    db.delete("buildConnection", "id=?", new String[]{String.valueOf(record.id)});
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            }
                        } else if (record instanceof PushRecord) {
                            if (record.id >= 0L) {
                                SQLiteDatabase db = messageDao.dbHelper.getWritableDatabase();
                                db.beginTransaction();
                                try {
                                    db.delete("msg", "id=?", new String[]{String.valueOf(record.id)});
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            }
                        } else if (record instanceof TokenChangedRecord) {
                            if (record.id >= 0L) {
                                SQLiteDatabase db = tokenDao.dbHelper.getWritableDatabase();
                                db.beginTransaction();
                                try {
                                    db.delete("tokenChanged", "id=?", new String[]{String.valueOf(record.id)});
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            }
                        } else if (record instanceof ExceptionRecord) {
                            if (record.id >= 0L) {
                                SQLiteDatabase db = exceptionDao.dbHelper.getWritableDatabase();
                                db.beginTransaction();
                                try {
                                    db.delete("exception", "id=?", new String[]{String.valueOf(record.id)});
                                    db.setTransactionSuccessful();
                                } finally {
                                    db.endTransaction();
                                }
                            }
                        }
                    }
                }
            }

            // Clearing these lets the next tryUpload build a new batch.
            uploading = false;
            pendingRecords = null;
        }
    }

}
