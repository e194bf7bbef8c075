/*
 * Checks the pools that Pools builds. An empty pool calls its factory, and a released Poolable
 * comes back from the next acquire without a new creation. Its ReleaseTracker is expected to
 * reject a repeat release with IllegalStateException. The list pool hands back the same list,
 * emptied.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools.Pool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static final class Item implements Pools.Poolable {
        final ReleaseTracker tracker = new ReleaseTracker.DefaultReleaseTracker();

        @Override
        public ReleaseTracker getReleaseTracker() {
            return tracker;
        }
    }

    @Test
    public void emptyPoolCreatesAndReleasedObjectIsMarkedThenReused() {
        int[] created = {0};
        Pool<Item> pool = Pools.createPool(() -> {
            created[0]++;
            return new Item();
        });
        Item item = pool.acquire();
        assertEquals(1, created[0]);
        item.tracker.release();

        assertTrue(pool.release(item));
        // Once the pool holds the item, both a tracker release and a second pool release throw.
        // The tracker release after the next acquire does not throw, so acquiring clears that
        // mark.
        assertThrows(IllegalStateException.class, item.tracker::release);
        assertThrows(IllegalStateException.class, () -> pool.release(item));

        assertSame(item, pool.acquire());
        assertEquals(1, created[0]);
        item.tracker.release();
    }

    @Test
    public void listPoolHandsBackClearedLists() {
        Pool<List<String>> pool = Pools.createListPool();
        List<String> list = pool.acquire();
        list.add("entry");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
