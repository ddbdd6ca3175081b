/*
 * Holds the video_cache_info update SQL and fills its five placeholders from a VideoInfoEntity for
 * VideoBaseInfoDaoImpl.update.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;

import com.renvozo.lib.videocache3.db.VideoInfoEntity;

public final class VideoInfoUpdateAdapter extends androidx.room.k_2 {
    public VideoInfoUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        return "UPDATE OR ABORT `video_cache_info` SET `id` = ?,`content_length` = ?,`mime` = ?,`cache_file_name` = ? WHERE `id` = ?";
    }

    /**
     * Positions 1 to 4 set the columns and position 5 selects the row, so the id is bound twice.
     * An entity with id "v1" and length 2048 gives g(1, "v1"), z0(2, 2048), then mime and file
     * name at 3 and 4, and g(5, "v1"), so the id is set to the same value it is matched on.
     */
    public final void bind(A0.f_2 statement, Object object) {
        VideoInfoEntity value = (VideoInfoEntity) object;
        if (value.getId() == null) {
            statement.I0(1);
        } else {
            statement.g(1, value.getId());
        }
        statement.z0(2, value.getLength());
        if (value.getMime() == null) {
            statement.I0(3);
        } else {
            statement.g(3, value.getMime());
        }
        if (value.getCacheFileName() == null) {
            statement.I0(4);
        } else {
            statement.g(4, value.getCacheFileName());
        }
        // getId is read again here, so a null id takes I0 at both position 1 and position 5.
        if (value.getId() == null) {
            statement.I0(5);
        } else {
            statement.g(5, value.getId());
        }
    }
}
