/*
 * Reads and writes rows of the dispatch_result table, where each row holds an id and a bean_json
 * text, for the video cache database. Each write method takes a statement from one of four helper
 * objects, fills its placeholders and runs it inside a database transaction. That transaction
 * commits only when no exception is thrown before setTransactionSuccessful. The two read methods
 * build a one-off query, run it through the database and close the cursor before returning. Every
 * method calls assertNotSuspendingTransaction on the shared database before running any statement
 * or query.
 */
package app.cache.dao;

import android.database.Cursor;

import com.renvozo.lib.videocache3.db.DispatchDao;
import com.renvozo.lib.videocache3.db.DispatchResultEntity;
import com.renvozo.lib.videocache3.db.MTVideoCacheDB_Impl;

public final class DispatchDaoImpl implements DispatchDao {
    public final MTVideoCacheDB_Impl database;
    public final DispatchResultInsertAdapter dispatchResultInsertAdapter;
    public final DispatchResultDeleteAllQuery dispatchResultDeleteAllQuery;
    public final DispatchResultDeleteByIdQuery dispatchResultDeleteByIdQuery;
    public final DispatchResultUpdateQuery dispatchResultUpdateQuery;

    /**
     * Each helper is created once here around the same database and is reused by every later call.
     */
    public DispatchDaoImpl(MTVideoCacheDB_Impl mTVideoCacheDB_Impl) {
        this.database = mTVideoCacheDB_Impl;
        this.dispatchResultInsertAdapter = new DispatchResultInsertAdapter(mTVideoCacheDB_Impl);
        this.dispatchResultDeleteAllQuery = new DispatchResultDeleteAllQuery(mTVideoCacheDB_Impl);
        this.dispatchResultDeleteByIdQuery = new DispatchResultDeleteByIdQuery(mTVideoCacheDB_Impl);
        this.dispatchResultUpdateQuery = new DispatchResultUpdateQuery(mTVideoCacheDB_Impl);
    }

    @Override
    public final void saveDispatchResult(DispatchResultEntity dispatchResultEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            DispatchResultInsertAdapter dispatchResultInsertAdapter = this.dispatchResultInsertAdapter;
            A0.f_2 statement = dispatchResultInsertAdapter.a();
            try {
                // A null id or json takes the I0 branch at its position instead of g. Positions 1
                // and 2 line up with the `id` and `bean_json` placeholders of the insert SQL in
                // DispatchResultInsertAdapter.
                if (dispatchResultEntity.getId() == null) {
                    statement.I0(1);
                } else {
                    statement.g(1, dispatchResultEntity.getId());
                }
                if (dispatchResultEntity.getJson() == null) {
                    statement.I0(2);
                } else {
                    statement.g(2, dispatchResultEntity.getJson());
                }
                statement.f0();
            } finally {
                dispatchResultInsertAdapter.c(statement);
            }
            // Reached only when the insert did not throw; when it is skipped, endTransaction below
            // ends the transaction without committing it.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        DispatchResultDeleteAllQuery dispatchResultDeleteAllQuery = this.dispatchResultDeleteAllQuery;
        A0.f_2 statement = dispatchResultDeleteAllQuery.a();
        this.database.beginTransaction();
        try {
            statement.o();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            dispatchResultDeleteAllQuery.c(statement);
        }
    }

    @Override
    public final void deleteDispatchResult(String value) {
        this.database.assertNotSuspendingTransaction();
        DispatchResultDeleteByIdQuery dispatchResultDeleteByIdQuery = this.dispatchResultDeleteByIdQuery;
        A0.f_2 statement = dispatchResultDeleteByIdQuery.a();
        if (value == null) {
            statement.I0(1);
        } else {
            statement.g(1, value);
        }
        this.database.beginTransaction();
        try {
            statement.o();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            dispatchResultDeleteByIdQuery.c(statement);
        }
    }

    @Override
    public final void updateDispatchResult(String id, String json) {
        this.database.assertNotSuspendingTransaction();
        DispatchResultUpdateQuery dispatchResultUpdateQuery = this.dispatchResultUpdateQuery;
        A0.f_2 statement = dispatchResultUpdateQuery.a();
        if (json == null) {
            statement.I0(1);
        } else {
            statement.g(1, json);
        }
        if (id == null) {
            statement.I0(2);
        } else {
            statement.g(2, id);
        }
        this.database.beginTransaction();
        try {
            statement.o();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            dispatchResultUpdateQuery.c(statement);
        }
    }

    @Override
    public final int countDispatchResult(String value) {
        androidx.room.i_2 roomQuery = androidx.room.i_2.e("select count(*) as cc from dispatch_result where id=?");
        if (value == null) {
            roomQuery.I0(1);
        } else {
            roomQuery.g(1, value);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(roomQuery, null);
        try {
            return query.moveToFirst() ? query.getInt(0) : 0;
        } finally {
            // The cursor is closed and f is called on the query on every path, including when
            // getInt throws.
            query.close();
            roomQuery.f();
        }
    }

    @Override
    public final DispatchResultEntity getDispatchResult(String id) {
        androidx.room.i_2 roomQuery = androidx.room.i_2.e("select * from dispatch_result where id=? limit 0,1");
        if (id == null) {
            roomQuery.I0(1);
        } else {
            roomQuery.g(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        DispatchResultEntity dispatchResultEntity = null;
        Cursor cursor = this.database.query(roomQuery, null);
        try {
            // Column positions are looked up by name before reading, so the mapping does not
            // depend on the column order that `select *` yields.
            int columnIndexOrThrow = n1.b_2.b(cursor, "id");
            int columnIndexOrThrow2 = n1.b_2.b(cursor, "bean_json");
            if (cursor.moveToFirst()) {
                // Both columns are read as strings in constructor order: id first, then bean_json.
                dispatchResultEntity = new DispatchResultEntity(
                        cursor.getString(columnIndexOrThrow),
                        cursor.getString(columnIndexOrThrow2));
            }
            return dispatchResultEntity;
        } finally {
            cursor.close();
            roomQuery.f();
        }
    }
}
