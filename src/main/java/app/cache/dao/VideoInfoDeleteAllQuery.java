/*
 * Supplies the unconditional delete SQL that VideoBaseInfoDaoImpl.deleteAll runs to remove every
 * row of video_cache_info.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoInfoDeleteAllQuery extends SharedSQLiteStatement {
    public VideoInfoDeleteAllQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "delete from video_cache_info ";
    }
}
