/*
 * Lists the .mp4 files found directly inside the app-named folder on external storage in a
 * ListView, each row showing the file name and size. Tapping a row opens the share screen with
 * that file's absolute path in the "outputvideo" extra. The folder is read once in onCreate, so
 * videos written later show up only when the screen is created again.
 */
package com.dream.slowfastmotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseActivity;
import com.dream.slowfastmotion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * "My Album": the videos that the motion editor wrote, newest first.
 */
public class CreationVideoActivity extends BaseActivity {

	/**
	 * Filled once in onCreate and given to the adapter. The click handler reads it by row
	 * position.
	 */
	ArrayList<File> videos = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creationvideo);
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The folder MotionVideoTask writes to; a missing folder lists nothing.
		File[] files = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name))
				.listFiles();
		if (files != null) {
			for (File file : files) {
				// The suffix check is case-sensitive, so a name ending in ".MP4" is skipped.
				if (file.getName().endsWith(".mp4")) {
					videos.add(file);
				}
			}
		}
		Collections.sort(videos, new Comparator<File>() {

			@Override
			public int compare(File a, File b) {
				// Comparing b before a sorts descending, so a file modified at 2000 comes before
				// one modified at 1000.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		ListView listView = (ListView) findViewById(R.id.dCreationList);
		listView.setAdapter(new ArrayAdapter<File>(this, R.layout.item_videogallery, videos) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_videogallery, parent, false);
				}
				File file = getItem(position);
				// Sizes are floored at each step. For example, 5,000,000 bytes gives 4882 KB,
				// which is 1024 or more, so the row shows 4 MB.
				long sizeKb = file.length() / 1024;
				((TextView) convertView.findViewById(R.id.txtTitle)).setText(file.getName());
				((TextView) convertView.findViewById(R.id.dVideoSize))
						.setText(sizeKb < 1024 ? "Size : " + sizeKb + "KB" : "Size : " + (sizeKb / 1024) + "MB");
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CreationVideoActivity.this, ShareVideoActivity.class);
				intent.putExtra("outputvideo", videos.get(position).getAbsolutePath());
				startActivity(intent);
				onScreenExit();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The action bar's up arrow acts like back. Returning true marks every menu item as
			// handled.
			onBackPressed();
		}
		return true;
	}
}
