/*
 * Supplies the SQL for DispatchDaoImpl.updateDispatchResult: the first placeholder takes the new
 * bean_json and the second the id of the row to change.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DispatchResultUpdateQuery extends SharedSQLiteStatement {
    public DispatchResultUpdateQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "update dispatch_result set bean_json=? where id=?";
    }
}
