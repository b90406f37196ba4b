/*
 * Exercises the event queue's Room DAO: order and limit on reads, replacement on a repeated time
 * key, inclusive deletion, table clearing, and refusal on the main thread. Each test gets the DAO
 * from queue(), which clears the tables first so leftover rows can't change counts. All database
 * work runs through offMain, except in the test that checks the refusal.
 */
package com.lorvetor.analysis.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class EventTableDatabaseTest {

    /** Room refuses the main thread, which is the test's own thread here. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        // A new single-thread executor per call keeps the work off the test thread. get() waits
        // for the result and wraps any failure in an ExecutionException.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(work).get();
        } finally {
            // Shutting down in finally lets the worker thread end even when the work throws.
            worker.shutdown();
        }
    }

    private static EventEntity event(long time, String json) {
        EventEntity event = new EventEntity();
        event.setTimeIndex(time);
        event.setDataJson(json);
        return event;
    }

    private static EventDao queue() throws Exception {
        EventTableDatabase database = EventTableDatabase.getInstance();
        // clearAllTables also refuses the main thread, so the clearing runs off it too.
        offMain(() -> {
            database.clearAllTables();
            return null;
        });
        return database.eventDao();
    }

    @Test
    public void oldestEventsComeFirstUpToTheLimit() throws Exception {
        EventDao dao = queue();
        List<EventEntity> oldest = offMain(() -> {
            // The rows go in out of time order (30, 10, 20), so the ascending read must sort them:
            // a limit of 2 gives 10 and then 20, and leaves out 30.
            dao.insert(event(30, "{\"n\":3}"));
            dao.insert(event(10, null));
            dao.insert(event(20, "{\"n\":2}"));
            return dao.getOldestEvents(2);
        });

        assertEquals(2, oldest.size());
        assertEquals(10, oldest.get(0).getTimeIndex());
        // A null data_json is stored and read back as null.
        assertNull(oldest.get(0).getDataJson());
        assertEquals(20, oldest.get(1).getTimeIndex());
        assertEquals("{\"n\":2}", oldest.get(1).getDataJson());
    }

    @Test
    public void sameTimeIndexReplacesTheEvent() throws Exception {
        EventDao dao = queue();
        List<EventEntity> all = offMain(() -> {
            dao.insert(event(5, "first"));
            // time_index is the primary key and insert uses REPLACE, so the second row with 5
            // overwrites the first instead of failing.
            dao.insert(event(5, "second"));
            return dao.getOldestEvents(10);
        });

        assertEquals(1, all.size());
        assertEquals("second", all.get(0).getDataJson());
    }

    @Test
    public void deleteBeforeRemovesUpToAndIncludingTheTime() throws Exception {
        EventDao dao = queue();
        int deleted = offMain(() -> {
            dao.insert(event(1, "a"));
            dao.insert(event(2, "b"));
            dao.insert(event(3, "c"));
            // The bound is inclusive: times 1 and 2 go, the returned count is 2, and only 3 is
            // left.
            return dao.deleteBefore(2);
        });
        List<EventEntity> left = offMain(() -> dao.getOldestEvents(10));

        assertEquals(2, deleted);
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).getTimeIndex());
    }

    @Test
    public void clearAllTablesEmptiesTheQueue() throws Exception {
        EventDao dao = queue();
        offMain(() -> {
            dao.insert(event(1, "a"));
            EventTableDatabase.getInstance().clearAllTables();
            return null;
        });

        assertTrue(offMain(() -> dao.getOldestEvents(10)).isEmpty());
    }

    @Test
    public void mainThreadIsRefused() throws Exception {
        EventDao dao = queue();
        // Called on the test's own thread, both a write and a read throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> dao.insert(event(1, "a")));
        assertThrows(IllegalStateException.class, () -> dao.getOldestEvents(1));
    }
}
