package com.dream.slowfastmotion.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.slowfastmotion.R;
import com.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ShareVideoActivity extends BaseActivity {

	TextView titleView, durationView, sizeView;
	ImageView thumbnailView;
	String videoPath;
	int sizeKb;
	/**
	 * Created with the activity and used only in onCreate to read the duration.
	 */
	MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		onScreenExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharevideo);
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		videoPath = getIntent().getStringExtra("outputvideo");
		whatsappButton = (ImageView) findViewById(R.id.iv_whatsandroid);
		facebookButton = (ImageView) findViewById(R.id.iv_facebook);
		instagramButton = (ImageView) findViewById(R.id.iv_Insta);
		shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);

		durationView = (TextView) findViewById(R.id.dShareVideoDuration);
		thumbnailView = (ImageView) findViewById(R.id.iv_thumb);
		titleView = (TextView) findViewById(R.id.dVideoTitle);
		sizeView = (TextView) findViewById(R.id.dVideoSize);
		// Glide decodes a frame from the video path for the thumbnail, and the launcher icon shows
		// until it loads.
		Glide.with(ShareVideoActivity.this)
				.load(videoPath)
				.apply(new RequestOptions()
						.placeholder(R.drawable.ic_launcher)
						.centerCrop())

				.into(thumbnailView);
		String title = "";
		// Without a path the title is cleared. Otherwise only the last path segment is shown, so
		// "/x/y/Motion_a.mp4" gives "Motion_a.mp4".
		if (videoPath != null) {
			title = new File(videoPath).getName();
			titleView.setText(title);
		} else {
			titleView.setText("");
		}
		try {
			// Any failure here, from a bad source to missing duration metadata, lands in the catch
			// and only hides the duration view.
			retriever.setDataSource(ShareVideoActivity.this, Uri.parse(videoPath));
			long durationMs = Long
					.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			// Splits milliseconds into h/m/s. For 3,725,000 ms, hours is 1 and the remainder is
			// 125,000, so minutes is 2 and seconds is 5, shown as "1:02:05". Under one hour the
			// hour part is dropped, so 65,000 ms shows "01:05".
			int hours = (int) (durationMs / 3600000L);
			int minutes = (int) (durationMs % 3600000L) / 60000;
			int seconds = (int) (durationMs % 3600000L % 60000L / 1000L);
			String hourPart = hours > 0 ? hours + ":" : "";
			durationView.setText(hourPart + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
					+ (seconds < 10 ? "0" + seconds : String.valueOf(seconds)));
			retriever.release();
		} catch (Exception e) {
			durationView.setVisibility(View.GONE);
		}

		// Integer KB, then whole MB once above 1024 KB. 5,242,880 bytes is 5120 KB and shows "5
		// MB", while exactly 1024 KB still shows "1024 KB". Fractions are truncated, so 1945 KB
		// shows "1 MB".
		sizeKb = (int) (new File(videoPath).length() / 1024);
		String sizeViewString = "";
		if (sizeKb > 1024)
			sizeViewString = (sizeKb / 1024) + " MB";
		else
			sizeViewString = sizeKb + " KB";
		sizeView.setText(sizeViewString);
		findViewById(R.id.dCardView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only these four extensions open a viewer; a tap on any other path does nothing.
				if (videoPath.endsWith(".mp4") || videoPath.endsWith(".avi") || videoPath.endsWith(".mkv") || videoPath.endsWith(".vob")) {
					Bundle bundle = new Bundle();
					bundle.putString("key", videoPath);
					try {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoPath));
						Uri uri = Uri.fromFile(new File(videoPath));
						i.setDataAndType(uri, "video/*");
						i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(i);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

		});
		whatsappButton.setOnClickListener(new WhatsAppShareListener());
		facebookButton.setOnClickListener(new FacebookShareListener());
		instagramButton.setOnClickListener(new InstagramShareListener());
		shareMoreButton.setOnClickListener(new GenericShareListener());
	}

	/**
	 * Sends the video to one fixed app package, with a text line naming the app and a
	 * store-listing URL built from getPackageName(). If that package is not installed,
	 * startActivity throws ActivityNotFoundException and the catch shows a toast instead.
	 */
	final class WhatsAppShareListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.app_name) + " Created By : "
							+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			try {

				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
				intent.setPackage("com.whatsapp");
				startActivity(intent);

			} catch (Exception e) {
				Toast.makeText(ShareVideoActivity.this, "Whatsapp doesn't installed", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Same intent as WhatsAppShareListener, aimed at a different package and with its own
	 * not-installed toast.
	 */
	final class FacebookShareListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.app_name) + " Created By : "
							+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			try {

				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
				intent.setPackage("com.facebook.katana");
				startActivity(intent);

			} catch (Exception e) {
				Toast.makeText(ShareVideoActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Same as the other single-package listeners, with its own package and toast.
	 */
	final class InstagramShareListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(Intent.ACTION_SEND);

			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.app_name) + " Created By : "
							+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			try {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
				intent.setPackage("com.instagram.android");
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(ShareVideoActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
			}
		}
	}

	final class GenericShareListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("video/*");
			intent.putExtra(Intent.EXTRA_TEXT,
					getResources().getString(R.string.app_name) + " Created By : "
							+ "https://play.google.com/store/apps/details?id=" + getPackageName());
			try {

				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
				startActivity(Intent.createChooser(intent, "Share Image using"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Every item is reported as handled by returning true, including items matched by neither
		// case.
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
			// Opens CreationVideoActivity and finishes this screen, so back navigation does not
			// return here.
			case R.id.sharehome:
				startActivity(new Intent(this, CreationVideoActivity.class));
				finish();
				onScreenExit();
				break;
		}
		return true;
	}

	private ImageView whatsappButton, facebookButton, instagramButton, shareMoreButton;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
