package app.cache.dao;

import androidx.room.RoomDatabase;

public final class DispatchResultDeleteAllQuery extends androidx.room.k_2 {
    public DispatchResultDeleteAllQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // No WHERE clause: executing this removes every row in dispatch_result.
        return "delete from dispatch_result ";
    }
}
