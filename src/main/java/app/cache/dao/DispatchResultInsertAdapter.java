/*
 * Holds the dispatch_result insert SQL that DispatchDaoImpl.saveDispatchResult uses; OR ABORT
 * makes a constraint conflict fail the statement instead of replacing a row.
 */
package app.cache.dao;

import androidx.room.RoomDatabase;

import com.renvozo.lib.videocache3.db.DispatchResultEntity;

public final class DispatchResultInsertAdapter extends androidx.room.b_2<DispatchResultEntity> {
    public DispatchResultInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        return "INSERT OR ABORT INTO `dispatch_result` (`id`,`bean_json`) VALUES (?,?)";
    }
}
