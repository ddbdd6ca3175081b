/*
 * Holds the video_cache_info insert SQL, with OR ABORT so a constraint conflict fails the
 * statement, and fills its four placeholders from a VideoInfoEntity for
 * VideoBaseInfoDaoImpl.insert.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;

import com.renvozo.lib.videocache3.db.VideoInfoEntity;

public final class VideoInfoInsertAdapter extends androidx.room.b_2<VideoInfoEntity> {
    public VideoInfoInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        return "INSERT OR ABORT INTO `video_cache_info` (`id`,`content_length`,`mime`,`cache_file_name`) VALUES (?,?,?,?)";
    }

    /**
     * Positions 1 to 4 follow the column list id, content_length, mime, cache_file_name. The id,
     * mime and cache file name each take I0 when null and g otherwise, while the length always
     * goes through z0 without a null check. The object is cast to VideoInfoEntity, so any other
     * type fails with ClassCastException.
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
    }
}
