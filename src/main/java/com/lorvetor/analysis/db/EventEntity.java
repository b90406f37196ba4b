package com.lorvetor.analysis.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One queued event: the time it was queued, which keys it, and its data as JSON text.
 */
@Entity
public class EventEntity {

    @PrimaryKey
    @ColumnInfo(name = "time_index")
    private long timeIndex;

    @ColumnInfo(name = "data_json")
    private String dataJson;

    public long getTimeIndex() {
        return timeIndex;
    }

    public void setTimeIndex(long timeIndex) {
        this.timeIndex = timeIndex;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
}
