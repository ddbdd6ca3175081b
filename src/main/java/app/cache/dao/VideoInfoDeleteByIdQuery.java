/*
 * Supplies the SQL that VideoBaseInfoDaoImpl.deleteOne fills with one id to delete matching
 * video_cache_info rows.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoInfoDeleteByIdQuery extends SharedSQLiteStatement {
    public VideoInfoDeleteByIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "delete from video_cache_info where id=?";
    }
}
