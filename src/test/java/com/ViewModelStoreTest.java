/*
 * Checks that ViewModelStore.clear calls onCleared exactly once on every stored model and leaves
 * the map empty.
 */
package com;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ViewModelStoreTest {

    static final class Model extends ViewModel {
        /**
         * Counts onCleared calls, so clearing one model twice would show up.
         */
        int cleared;

        @Override protected void onCleared() { cleared++; }
    }

    @Test
    public void clearClearsEachModelOnceAndEmptiesTheStore() {
        ViewModelStore store = new ViewModelStore();
        Model a = new Model();
        Model b = new Model();
        store.viewModels.put("a", a);
        store.viewModels.put("b", b);
        store.clear();
        assertEquals(1, a.cleared);
        assertEquals(1, b.cleared);
        assertTrue(store.viewModels.isEmpty());
    }
}
