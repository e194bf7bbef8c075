/*
 * Lists the device's videos from the MediaStore and opens the one the user taps in
 * VideoMotionActivity. On Android 6.0 and later, onCreate first asks for storage permission.
 * loadVideos runs the query and binds GalleryAdapter, either directly from onCreate or later from
 * onRequestPermissionsResult. The single cursor field is shared: the adapter moves it to each row
 * it draws, and the click listener moves it to the tapped row. Files found missing at click time
 * are removed from the MediaStore.
 */
package com.dream.slowfastmotion.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.slowfastmotion.R;
import com.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoGalleryActivity extends BaseActivity {

	/**
	 * Formats milliseconds as [h:]m:ss. 3,725,000 ms gives "1:2:05" and 65,000 ms gives "1:05".
	 * Minutes are not padded, except that zero shows as "00", so 5,000 ms gives "00:05". Returns
	 * null only if something throws.
	 */
	public static String formatDuration(long duration) {
		try {
			String secondsString;
			long hour = duration / (1000 * 60 * 60);
			long min = (duration % (1000 * 60 * 60)) / (1000 * 60);
			// seconds of the minute, two digits
			secondsString = "" + (100 + (duration % (1000 * 60)) / 1000);
			String minuteString = min + "";
			if (min == 0)
				minuteString = "00";
			// The 100 added above made the value three digits, so dropping the first character
			// leaves a zero-padded pair. 5 seconds becomes "105" then "05", and 42 becomes "142"
			// then "42".
			secondsString = secondsString.substring(1);
			return (hour > 0 ? hour + ":" : "") + minuteString + ":" + secondsString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	ImageView iconView;
	ListView listView;
	String currentPath;

	/**
	 * permissionRequestCode ties the request in onCreate to the check in
	 * onRequestPermissionsResult. columnIndex is scratch space, rewritten before each cursor read.
	 */
	int columnIndex, permissionRequestCode = 4;
	int columnCount = 2;
	private View galleryView;

	/**
	 * Queries id, file path, display name, size, duration and date taken for all external videos,
	 * with no filter or sort order. It then binds a new adapter, so calling it again replaces the
	 * cursor and the list contents.
	 */
	private void loadVideos() {
		System.gc();
		final String[] columns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_TAKEN };

		// managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
		// here.
		cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		cursor.getCount();

		listView = (ListView) findViewById(R.id.dVideoGalleryList);
		listView.setAdapter(new GalleryAdapter(getApplicationContext()));
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Reads the DATA column of the tapped row. The list position equals the cursor position
	 * because the adapter maps row i to cursor row i.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView parent, View v, int position, long id) {
			try {
				System.gc();

				VideoGalleryActivity.this.columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				VideoGalleryActivity.this.cursor.moveToPosition(position);
				final String videoPath = VideoGalleryActivity.this.cursor.getString(VideoGalleryActivity.this.columnIndex);

				// A MediaStore entry can outlive its file. Only an existing file is passed on,
				// under the "EXTRA_VIDEO_PATH" key that VideoMotionActivity reads.
				if (new File(videoPath).exists()) {
					try {
						Intent intent = new Intent(VideoGalleryActivity.this, VideoMotionActivity.class);
						intent.putExtra("EXTRA_VIDEO_PATH", videoPath);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						onScreenExit();
					} catch (Exception e) {
					}
				} else {
					// Deletes the stale MediaStore row by its _id, read from the same cursor row,
					// then tells the user the file is gone.
					VideoGalleryActivity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							"_id=" + cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)), null);
					Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any failure while reading the row ends the gallery screen after the toast.
				Toast.makeText(VideoGalleryActivity.this, "Try Again", Toast.LENGTH_SHORT).show();
				VideoGalleryActivity.this.finish();
			}
		}
	};

	/**
	 * Adapts the shared cursor to list rows. The count is the cursor's row count, item i is just
	 * the position i, and all data is read in getView.
	 */
	public final class GalleryAdapter extends BaseAdapter {
		private Context context;
		private final SimpleDateFormat dateFormat;

		public final long getItemId(int position) {
			return position;
		}

		public final Object getItem(int position) {
			return Integer.valueOf(position);
		}

		public final int getCount() {
			return cursor.getCount();
		}

		@SuppressLint("SetTextI18n")
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; the convertView passed in is not reused.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_videogallery, null);
			try {
				TextView titleView = (TextView) convertView.findViewById(R.id.txtTitle);
				TextView sizeView = (TextView) convertView.findViewById(R.id.dVideoSize);
				TextView durationView = (TextView) convertView.findViewById(R.id.txtDuration);
				TextView dateView = (TextView) convertView.findViewById(R.id.txtdate);

				// iconView, currentPath and columnIndex are activity fields, overwritten for each
				// row drawn.
				iconView = (ImageView) convertView.findViewById(R.id.imgIcon);

				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				cursor.moveToPosition(position);
				currentPath = cursor.getString(columnIndex);

				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
				cursor.moveToPosition(position);
				titleView.setText(cursor.getString(columnIndex));

				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
				cursor.moveToPosition(position);
				String videoSize = cursor.getString(columnIndex);
				// Bytes become whole KB by long division before the float conversion. 3,145,728
				// bytes is 3072 KB and shows "Size : 3MB", while 800,000 bytes shows "Size :
				// 781KB".
				float sizeKb = Long.parseLong(videoSize) / 1024;
				sizeView.setText(sizeKb < 1024 ? "Size : " + (int) sizeKb + "KB" : "Size : " + (int) (sizeKb / 1024) + "MB");

				Glide.with(this.context)
						.load(currentPath)
						.apply(new RequestOptions()
								.placeholder(R.drawable.ic_loading)
								.error(R.drawable.ic_placeholder)
								.centerCrop())
						.into(iconView);

				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
				cursor.moveToPosition(position);
				String durationMilli = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				durationView.setText(formatDuration(Long.parseLong(durationMilli)));

				columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN);
				cursor.moveToPosition(position);
				String date = cursor.getString(columnIndex);
				// DATE_TAKEN holds epoch milliseconds, shown with English month names as
				// day-month-year and 24-hour time.
				dateView.setText(this.dateFormat.format(new Date(Long.parseLong(date))));
			} catch (NumberFormatException e) {

				// A row whose size, duration or date fails to parse stops filling at that field
				// and keeps whatever was already set. Other runtime errors are logged the same
				// way.
				e.printStackTrace();
			} catch (RuntimeException e2) {

				e2.printStackTrace();
			}
			return convertView;
		}

		public GalleryAdapter(Context context) {
			this.context = context;
			dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
		}
	}

	private Cursor cursor;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_videogallery);
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getDelegate().getSupportActionBar().setTitle(getResources().getString(R.string.title_gallery));
		this.galleryView = this.findViewById(R.id.gallary_activity);
		// Only READ_EXTERNAL_STORAGE is checked, but both storage permissions are requested. When
		// the request goes out, loading waits for the result callback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.READ_EXTERNAL_STORAGE

						},
						permissionRequestCode);
				return;
			}
		}
		loadVideos();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != permissionRequestCode) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// Exactly two results are expected, matching the two permissions requested. Only the first
		// one, WRITE_EXTERNAL_STORAGE, is tested before loading.
		if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadVideos();
		} else {
			// With permission denied the list stays empty, and only a snackbar explains why.
			Snackbar.make(galleryView, "Allow Permission First !", Snackbar.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
