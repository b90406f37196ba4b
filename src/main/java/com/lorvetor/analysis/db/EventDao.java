package com.lorvetor.analysis.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(EventEntity event);

    /** Deletes the events queued at or before time and returns how many it deleted. */
    @Query("DELETE FROM EventEntity WHERE time_index <= :time")
    int deleteBefore(long time);

    @Query("SELECT * FROM EventEntity ORDER BY time_index ASC LIMIT :limit")
    List<EventEntity> getOldestEvents(int limit);
}
