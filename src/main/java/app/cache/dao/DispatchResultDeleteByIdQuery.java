/*
 * Supplies the one-placeholder SQL that DispatchDaoImpl.deleteDispatchResult fills with an id to
 * delete matching dispatch_result rows.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DispatchResultDeleteByIdQuery extends SharedSQLiteStatement {
    public DispatchResultDeleteByIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "delete from dispatch_result where id=?";
    }
}
