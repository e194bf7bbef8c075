/*
 * Holds ViewModels by key; clear calls onCleared on each, then empties the map.
 */
package com;

import java.util.HashMap;
import java.util.Iterator;

public final class ViewModelStore {

    public final HashMap<String, ViewModel> viewModels = new HashMap<>();

    public final void clear() {
        Iterator<ViewModel> it = viewModels.values().iterator();

        while(it.hasNext()) {
            ViewModel viewModel = it.next();
            viewModel.onCleared();
        }

        viewModels.clear();
    }
}
