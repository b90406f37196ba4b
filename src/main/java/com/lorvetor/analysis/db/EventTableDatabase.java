/*
 * Declares the Room database for events and hands out one lazily built instance, stored in the
 * file event.db.
 */
package com.lorvetor.analysis.db;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.cocos2dx.javascript.wrapper.BaseApplication;

public abstract class EventTableDatabase extends RoomDatabase {

    public abstract EventDao eventDao();

    public static EventTableDatabase getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The holder class defers building until the first getInstance call, and class initialization
     * runs that build once. The application instance must exist by then.
     */
    private static final class InstanceHolder {
        private static EventTableDatabase instance = null;
        static {
            instance = Room.databaseBuilder(BaseApplication.Instance, EventTableDatabase.class, "event.db").build();
        }
    }
}
