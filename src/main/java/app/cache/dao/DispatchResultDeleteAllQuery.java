/*
 * Supplies the SQL for DispatchDaoImpl.deleteAll, which removes every dispatch_result row in one
 * statement with no condition.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DispatchResultDeleteAllQuery extends SharedSQLiteStatement {
    public DispatchResultDeleteAllQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "delete from dispatch_result ";
    }
}
