package app.cache.dao;

import androidx.room.RoomDatabase;

public final class VideoInfoDeleteAllQuery extends androidx.room.k_2 {
    public VideoInfoDeleteAllQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // No WHERE clause: executing this removes every row in video_cache_info.
        return "delete from video_cache_info ";
    }
}
