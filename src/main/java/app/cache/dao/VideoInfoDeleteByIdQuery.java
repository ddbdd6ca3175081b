package app.cache.dao;

import androidx.room.RoomDatabase;

public final class VideoInfoDeleteByIdQuery extends androidx.room.k_2 {
    public VideoInfoDeleteByIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Removes only rows whose id equals the single bound parameter.
        return "delete from video_cache_info where id=?";
    }
}
