/*
 * Stores, changes, removes and reads rows of video_cache_info, each describing a cached video by
 * id, content length, mime type and cache file name. For insert and update, a matching adapter's
 * bind method fills every placeholder from the entity, and the statement then runs inside a
 * transaction. The two deletes use statements built from fixed SQL, and getOne maps one query row
 * back into a VideoInfoEntity. Every method calls assertNotSuspendingTransaction on the shared
 * database built into the helpers in the constructor.
 */
package app.cache.dao;

import android.database.Cursor;

import com.renvozo.lib.videocache3.db.MTVideoCacheDB_Impl;
import com.renvozo.lib.videocache3.db.VideoBaseInfoDao;
import com.renvozo.lib.videocache3.db.VideoInfoEntity;

public final class VideoBaseInfoDaoImpl implements VideoBaseInfoDao {
    public final MTVideoCacheDB_Impl database;
    public final VideoInfoInsertAdapter videoInfoInsertAdapter;
    public final VideoInfoUpdateAdapter videoInfoUpdateAdapter;
    public final VideoInfoDeleteAllQuery videoInfoDeleteAllQuery;
    /**
     * Serves deleteOne; its SQL deletes by id.
     */
    public final VideoInfoDeleteByIdQuery videoInfoDeleteOneQuery;

    public VideoBaseInfoDaoImpl(MTVideoCacheDB_Impl mTVideoCacheDB_Impl) {
        this.database = mTVideoCacheDB_Impl;
        this.videoInfoInsertAdapter = new VideoInfoInsertAdapter(mTVideoCacheDB_Impl);
        this.videoInfoUpdateAdapter = new VideoInfoUpdateAdapter(mTVideoCacheDB_Impl);
        this.videoInfoDeleteAllQuery = new VideoInfoDeleteAllQuery(mTVideoCacheDB_Impl);
        this.videoInfoDeleteOneQuery = new VideoInfoDeleteByIdQuery(mTVideoCacheDB_Impl);
    }

    @Override
    public final void insert(VideoInfoEntity cacheInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            VideoInfoInsertAdapter videoInfoInsertAdapter = this.videoInfoInsertAdapter;
            A0.f_2 statement = videoInfoInsertAdapter.a();
            try {
                videoInfoInsertAdapter.bind(statement, cacheInfo);
                statement.f0();
            } finally {
                videoInfoInsertAdapter.c(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void update(VideoInfoEntity cacheInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            VideoInfoUpdateAdapter videoInfoUpdateAdapter = this.videoInfoUpdateAdapter;
            A0.f_2 statement = videoInfoUpdateAdapter.a();
            try {
                videoInfoUpdateAdapter.bind(statement, cacheInfo);
                statement.o();
            } finally {
                videoInfoUpdateAdapter.c(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        VideoInfoDeleteAllQuery videoInfoDeleteAllQuery = this.videoInfoDeleteAllQuery;
        A0.f_2 statement = videoInfoDeleteAllQuery.a();
        this.database.beginTransaction();
        try {
            statement.o();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            videoInfoDeleteAllQuery.c(statement);
        }
    }

    @Override
    public final void deleteOne(String str) {
        this.database.assertNotSuspendingTransaction();
        VideoInfoDeleteByIdQuery videoInfoDeleteByIdQuery = this.videoInfoDeleteOneQuery;
        A0.f_2 statement = videoInfoDeleteByIdQuery.a();
        if (str == null) {
            statement.I0(1);
        } else {
            statement.g(1, str);
        }
        this.database.beginTransaction();
        try {
            statement.o();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            videoInfoDeleteByIdQuery.c(statement);
        }
    }

    @Override
    public final VideoInfoEntity getOne(String id) {
        androidx.room.i_2 roomQuery = androidx.room.i_2.e("select * from video_cache_info where id=? limit 0,1");
        if (id == null) {
            roomQuery.I0(1);
        } else {
            roomQuery.g(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        VideoInfoEntity videoInfoEntity = null;
        Cursor cursor = this.database.query(roomQuery, null);
        try {
            int columnIndexOrThrow = n1.b_2.b(cursor, "id");
            // content_length is read with Cursor.getInt, so it always arrives as an int.
            int columnIndexOrThrow2 = n1.b_2.b(cursor, "content_length");
            int columnIndexOrThrow3 = n1.b_2.b(cursor, "mime");
            int columnIndexOrThrow4 = n1.b_2.b(cursor, "cache_file_name");
            if (cursor.moveToFirst()) {
                // Constructor argument order is id, content length, mime, cache file name,
                // matching the columns looked up above.
                videoInfoEntity = new VideoInfoEntity(cursor.getString(columnIndexOrThrow), cursor.getInt(columnIndexOrThrow2),
                        cursor.getString(columnIndexOrThrow3),
                        cursor.getString(columnIndexOrThrow4));
            }
            return videoInfoEntity;
        }finally {
            cursor.close();
            roomQuery.f();
        }
    }
}
