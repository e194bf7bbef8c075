/*
 * Gives BaseAdapter subclasses a private DataSetObservable: observer registration and both notify
 * methods go through it, so notifyDataSetChanged reaches exactly the observers registered here.
 * Remaining defaults are one view type, no stable ids, no autofill options and a null getView,
 * while getCount and item access are left to subclasses.
 */
package com;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ObservableBaseAdapter extends BaseAdapter {
    private DataSetObservable observable = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        // Derived from the subclass's getCount, so a count of 0 reports empty.
        return getCount() == 0;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public void notifyDataSetChanged() {
        this.observable.notifyChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        this.observable.notifyInvalidated();
    }
}
