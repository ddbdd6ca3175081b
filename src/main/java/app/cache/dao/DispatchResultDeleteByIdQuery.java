package app.cache.dao;

import androidx.room.RoomDatabase;

public final class DispatchResultDeleteByIdQuery extends androidx.room.k_2 {
    public DispatchResultDeleteByIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Binds one parameter, the id; rows with other ids are untouched.
        return "delete from dispatch_result where id=?";
    }
}
