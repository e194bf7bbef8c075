/*
 * Turns a list of AppInfo into item_row grid cells, each a third of the screen wide, showing the
 * title and a Glide-loaded icon; a tap opens the entry's link through an ACTION_VIEW intent.
 * onCreateViewHolder captures the Context and DisplayMetrics that onBindViewHolder reads, which
 * holds because RecyclerView creates a holder before binding it.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dream.slowfastmotion.R;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter {
    Context context;
    private DisplayMetrics displayMetrics;
    ArrayList<AppInfo> items;

    /**
     * Caches the icon, title and clickable container lookups of one item_row.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout container;
        TextView title;

        public AppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.ivApp);
            this.title = (TextView) itemView.findViewById(R.id.ddAppName);
            this.container = (LinearLayout) itemView.findViewById(R.id.llApp);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder vh = (AppViewHolder) holder;
        // Captured at bind time; the click reads items at this index, and RecyclerView rebinds the
        // cell when it is reused.
        final int clickedPosition = position;
        vh.title.setText(this.items.get(position).title);
        // Three items per row
        vh.container.getLayoutParams().width = this.displayMetrics.widthPixels / 3;
        // Height is the same third minus 20 pixels; for example a 1080-pixel-wide screen gives
        // cells 360 wide and 340 tall.
        vh.container.getLayoutParams().height = (this.displayMetrics.widthPixels / 3) - 20;
        // The launcher icon shows while the image loads; centerCrop fills the cell.
        Glide.with(this.context).load(this.items.get(position).imageUrl).apply(new RequestOptions().placeholder(R.drawable.ic_launcher).centerCrop()).into(vh.icon);
        vh.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // A null or unusable link, or no app to handle it, throws; the exception is
                    // swallowed so the tap does nothing.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(AppListAdapter.this.items.get(clickedPosition).link));
                    AppListAdapter.this.context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);
        // Reset from the parent on each creation; these fields are what onBindViewHolder reads.
        this.context = parent.getContext();
        this.displayMetrics = this.context.getResources().getDisplayMetrics();
        return new AppViewHolder(v);
    }

    public AppListAdapter(ArrayList<AppInfo> list) {
        // The list is kept by reference, so getItemCount follows its current size.
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
