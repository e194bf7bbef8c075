/*
 * Shows the second pager page: a three-column grid of apps from AlphaStartActivity.backList, or
 * from the list saved under backListKey when backList is empty. onCreateView fills the grid at
 * once, and a handler runnable repeats that fill a single time after 3000 ms, guarded by the
 * loaded flag. After that the runnable keeps reposting itself every 3000 ms without doing work
 * until onDestroyView clears the handler.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dream.slowfastmotion.R;
import com.dream.slowfastmotion.ui.AlphaStartActivity;

public final class AppGridFragment extends Fragment {
    AppListAdapter adapter;
    Handler handler = new Handler();
    /**
     * Set after the first tick whether or not a list was found, so later ticks never reload.
     */
    boolean loaded = false;
    RecyclerView recyclerView;
    private final int refreshDelayMs = 3000;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_second, container, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.listAppListFooter);
        // Built here but not attached; only the fill below and the first tick attach an adapter.
        this.adapter = new AppListAdapter(AlphaStartActivity.mainList);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public final boolean canScrollVertically() {
                return true;
            }
        };
        this.recyclerView.setLayoutManager(layoutManager);
        // Loads the list once, then keeps rescheduling itself
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!AppGridFragment.this.loaded) {
                    try {
                        // Same choice as the initial fill, but failures here are caught and their
                        // stack trace printed.
                        if (AlphaStartActivity.backList.size() > 0) {
                            AppGridFragment.this.adapter = new AppListAdapter(AlphaStartActivity.backList);
                            AppGridFragment.this.recyclerView.setAdapter(AppGridFragment.this.adapter);
                        } else if (AlphaStartActivity.loadList(AppGridFragment.this.getActivity(), AlphaStartActivity.backListKey) != null) {
                            if (AlphaStartActivity.loadList(AppGridFragment.this.getActivity(), AlphaStartActivity.backListKey).size() > 0) {
                                AppGridFragment.this.adapter = new AppListAdapter(AlphaStartActivity.loadList(AppGridFragment.this.getActivity(), AlphaStartActivity.backListKey));
                                AppGridFragment.this.recyclerView.setAdapter(AppGridFragment.this.adapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppGridFragment.this.loaded = true;
                }
                // Reposts itself until onDestroyView removes it with the view.
                AppGridFragment.this.handler.postDelayed(this, refreshDelayMs);
            }
        }, refreshDelayMs);
        // The in-memory backList wins; the saved list is read only when backList is empty, up to
        // three times.
        if (AlphaStartActivity.backList.size() > 0) {
            this.adapter = new AppListAdapter(AlphaStartActivity.backList);
            this.recyclerView.setAdapter(this.adapter);
        } else if (AlphaStartActivity.loadList(getActivity(), AlphaStartActivity.backListKey) != null) {
            if (AlphaStartActivity.loadList(getActivity(), AlphaStartActivity.backListKey).size() > 0) {
                this.adapter = new AppListAdapter(AlphaStartActivity.loadList(getActivity(), AlphaStartActivity.backListKey));
                this.recyclerView.setAdapter(this.adapter);
            }
        }
        return view;
    }

    @Override
    public final void onDestroyView() {
        // Removes the pending runnable, ending the repost loop.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
