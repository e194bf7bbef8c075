package com;

/**
 * A model kept in a ViewModelStore; onCleared runs when the store is cleared.
 */
public abstract class ViewModel {
    /**
     * Empty by default; subclasses override it to release what they hold.
     */
    protected void onCleared() {
    }
}
