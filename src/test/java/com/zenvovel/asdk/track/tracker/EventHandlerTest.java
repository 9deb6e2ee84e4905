/*
 * Checks that EventHandler runs tasks one at a time, in the order they were submitted, on a single
 * thread named EventHandler-1, and that tasks submitted after close never run. The latch holds the
 * test until all three tasks are done before the order is compared.
 */
package com.zenvovel.asdk.track.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventHandlerTest {

    @Test
    public void runsTasksInOrderOnItsWorkerAndDropsThemAfterClose() throws Exception {
        // Tasks add entries from the worker thread while the test thread reads the list, so the
        // list is synchronized.
        final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            EventHandler.instance().executeTask(new Task() {
                @Override
                public void run() {
                    ran.add(n + "@" + Thread.currentThread().getName());
                    done.countDown();
                }
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Each entry carries its thread's name, so this shows both the order and that all three
        // ran on the same worker.
        assertEquals(Arrays.asList("0@EventHandler-1", "1@EventHandler-1", "2@EventHandler-1"), ran);

        EventHandler.instance().close();
        EventHandler.instance().executeTask(new Task() {
            @Override
            public void run() {
                ran.add("late");
            }
        });
        // A late task gets 200 ms to run. A size of 3 after that shows it was dropped, at least
        // within that time.
        Thread.sleep(200);
        assertEquals(3, ran.size());
    }
}
