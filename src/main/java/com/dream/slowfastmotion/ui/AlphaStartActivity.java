/*
 * Hosts a two-page ViewPager start screen and, in the background, installs the bundled ffmpeg
 * binary and loads a remote list of promoted apps. The list is split into the static mainList and
 * backList. Both are saved as Gson JSON in the default shared preferences and read back by key.
 * After loading, the list fragment is refreshed through AdAppListFragment.refreshAdapter. What the
 * back button does depends on network state and on whether a back list has been saved: it either
 * exits on a double press or opens an exit dialog with rate and quit choices.
 */
package com.dream.slowfastmotion.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.AdAppListFragment;
import com.AppInfo;
import com.BaseActivity;
import com.MainPagerAdapter;
import com.PageScroller;
import com.RemoteLoader;
import com.StreamWriter;
import com.dream.slowfastmotion.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlphaStartActivity extends BaseActivity {

	/**
	 * These are the preference keys under which saveList stores the two lists as JSON.
	 */
	public static String mainListKey = "applistmain";
	public static String backListKey = "applistback";
	/**
	 * The lists are static, so their contents outlive a single activity instance in the same
	 * process. ListLoadTask clears and refills mainList and backList.
	 */
	public static ArrayList<AppInfo> mainList = new ArrayList<>();
	public static ArrayList<AppInfo> backList = new ArrayList<>();
	public static ArrayList<AppInfo> allList = new ArrayList<>();
	ViewPager viewPager;

	/**
	 * These are working buffers for ListLoadTask. They are appended to backList in this order:
	 * leadItems first, then shuffledItems.
	 */
	ArrayList<AppInfo> leadItems = new ArrayList<>();
	ArrayList<AppInfo> shuffledItems = new ArrayList<>();
	/**
	 * On touch-down, the listener asks the pager's parents not to intercept the gesture. Returning
	 * false leaves the pager's own handling in place.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (view instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) view;
					viewGroup.requestDisallowInterceptTouchEvent(true);
				}
			}
			return false;
		}
	};
	/**
	 * Set by the first back press when no back list is saved; a second press within 2000 ms then
	 * exits.
	 */
	boolean exitPending = false;
	/**
	 * Index 0 names both the asset that FfmpegInstallTask copies and the file name it is given in
	 * the app's data directory.
	 */
	public String[] binaryNames = {
			"ffmpeg" };

	/**
	 * Returns null when nothing is stored under the key, because Gson maps a null JSON string to
	 * null. onBackPressed treats that null as "no back list yet".
	 */
	public static ArrayList<AppInfo> loadList(Context context, String fileName) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String jsonString = sharedPreferences.getString(fileName, null);
		ArrayList<AppInfo> allApps = new Gson().fromJson(jsonString,
				new TypeToken<ArrayList<AppInfo>>() {
				}.getType());
		return allApps;
	}

	/**
	 * apply() updates the in-memory preferences at once and writes to disk in the background, so a
	 * later loadList in the same process sees the new value.
	 */
	static void saveList(Context context, String keyname, ArrayList<AppInfo> appInfos) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(keyname, new Gson().toJson(appInfos));
		editor.apply();
	}

	/**
	 * A network that is still connecting counts as available.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	private void showExitDialog() {

		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_exit);

		TextView dialogName = (TextView) dialog.findViewById(R.id.ddDialogName);
		dialogName.setSelected(true);

		final TextView yesView = (TextView) dialog.findViewById(R.id.ddDialogYes);
		TextView noView = (TextView) dialog.findViewById(R.id.ddDialogNo);
		TextView rateView = (TextView) dialog.findViewById(R.id.ddDialogRate);

		// The listeners are attached after show(); they still take effect because clicks are
		// delivered later on the UI thread.
		dialog.show();

		yesView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				AlphaStartActivity.this.finish();
			}
		});

		rateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				openRatePage();
			}
		});

		noView.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public final void openRatePage() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		// There are three outcomes. Offline, the exit dialog opens. Online with no saved back
		// list, a double press exits. Online with a saved list, the first press moves to page 1
		// and only a press from page 1 opens the dialog. Example: on page 0 with a saved list, the
		// first press shows page 1 and the second opens the dialog.
		if (!isNetworkAvailable(this)) {
			showExitDialog();
		} else {
			if (loadList(AlphaStartActivity.this, backListKey) == null) {
				if (exitPending) {
					super.onBackPressed();
					return;
				}
				exitPending = true;
				Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

				// Resets the flag after two seconds, so a later single press warns again instead
				// of exiting.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						exitPending = false;
					}
				}, 2000);
			} else {
				if (viewPager.getCurrentItem() == 1) {
					showExitDialog();
				} else {
					viewPager.setCurrentItem(1);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alphastart);

		viewPager = (ViewPager) findViewById(R.id.ddSplashViewPager);
		viewPager.setAdapter(new MainPagerAdapter(this.getSupportFragmentManager()));
		viewPager.setOnTouchListener(touchListener);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public final void onPageSelected(int i) {

				// Both branches leave the scroller enabled: on page 1 directly, and on any other
				// page because i != 1 is then true.
				final PageScroller pageScroller;
				if (i == 1) {
					pageScroller = AlphaStartActivity.this.getSlidingHelper().getScroller();
				} else {
					pageScroller = AlphaStartActivity.this.getSlidingHelper().getScroller();
					pageScroller.setEnabled(i != 1);
					return;
				}
				pageScroller.setEnabled(true);
			}
		});

		// The task runs on every creation. It skips the copy when the binary already exists but
		// always reruns chmod.
		new FfmpegInstallTask().execute(new String[0]);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main_menu, menu); // Inflate the menu; this adds items to the action bar if it present.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home moves to page 0, while more, rate and share start external activities. Every path
		// returns true, so the item always counts as handled.
		int itemId = item.getItemId();
		if (itemId != android.R.id.home) {
			if (itemId == R.id.more) {

				try {
					// The link is the summary (the al_a_path value) of the first mainList entry.
					// If the list is empty, get(0) throws and the outer catch absorbs it.
					Uri uri = Uri.parse(mainList.get(0).summary);
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					return true;
				}
				return true;
			} else if (itemId == R.id.rate) {
				openRatePage();
			} else if (itemId == R.id.share) {
				try {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("image/*");
					i.putExtra(Intent.EXTRA_TEXT, Uri.parse("market://details?id=" + getPackageName()).toString());

					// The icon is inserted into MediaStore images to get a URI that can be
					// attached as EXTRA_STREAM. Any exception here returns true without sharing.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_alphaimage);
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null));

					i.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(i, "Share Image using"));
				} catch (Exception e) {
					return true;
				}
				return true;
			}
		} else {
			viewPager.setCurrentItem(0);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A reload starts only when the device is online and mainList is empty. A filled list just
		// refreshes the fragment's adapter, and any exception from that refresh is ignored.
		if (isNetworkAvailable(this) == true) {
			if (mainList.size() > 0) {
				try {
					AdAppListFragment.refreshAdapter();
				} catch (Exception e) {
				}
			} else {
				if (isNetworkAvailable(this)) {
					new ListLoadTask().execute(new String[0]);
				} else {
					try {
						AdAppListFragment.refreshAdapter();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Runs installFfmpeg off the UI thread. Because the AsyncTask type is raw, its parameters and
	 * result are plain Objects.
	 */
	final class FfmpegInstallTask extends AsyncTask {

		private String installFfmpeg() {
			AlphaStartActivity context = AlphaStartActivity.this;
			// The asset is copied only when the target file is absent, so an existing file is
			// never replaced.
			if (!new File("/data/data/com.dream.slowfastmotion/ffmpeg").exists()) {
				try {
					new StreamWriter(context.getAssets().open(context.binaryNames[0]),
							"/data/data/com.dream.slowfastmotion/" + context.binaryNames[0]).write();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				// chmod 755 runs every time to mark the file executable. waitFor holds this
				// background thread until chmod finishes, and failures are only printed.
				Process process = new ProcessBuilder("/system/bin/chmod", "755",
						"/data/data/com.dream.slowfastmotion/ffmpeg").start();
				try {
					process.waitFor();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				process.destroy();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return installFfmpeg();
		}
	}

	/**
	 * Fetches alpha_dream.php through RemoteLoader, rebuilds the static lists from its datalist
	 * array and saves both.
	 */
	final class ListLoadTask extends AsyncTask {

		@Override
		protected final Object doInBackground(Object[] objects) {

			RemoteLoader.load("alpha_dream.php", new RemoteLoader.Callback() {

				@Override
				public final void onResponse(String response) {

					try {
						JSONObject json = new JSONObject(response);
						JSONArray dataList = json.getJSONArray("datalist");

						// Each entry maps al_name to title, al_path to link, al_icn to imageUrl
						// and al_a_path to summary. Entries whose al_path contains this app's
						// package name are skipped.
						for (int i = 0; i < dataList.length(); i += 1) {
							AppInfo appInfo = new AppInfo();

							json = dataList.getJSONObject(i);
							String name = json.getString("al_name");
							String pkg = json.getString("al_path");
							String icon = json.getString("al_icn");
							String aPath = json.getString("al_a_path");

							appInfo.imageUrl = icon;
							appInfo.link = pkg;
							appInfo.title = name;
							appInfo.summary = aPath;
							if (!pkg.contains(getPackageName())) {
								// The size check runs before the add, so the first six accepted
								// entries fill mainList (sizes 0 to 5 pass). Later entries are
								// split by the raw index i, which also counts skipped entries.
								// With 30 entries and none skipped, 0–5 go to mainList, 6–21 to
								// leadItems and 22–29 to shuffledItems.
								if (AlphaStartActivity.mainList.size() <= 5) {
									AlphaStartActivity.mainList.add(appInfo);
								} else {
									if (i >= 22) {
										AlphaStartActivity.this.shuffledItems.add(appInfo);
										// The whole buffer is reshuffled after every add, so the
										// final order is a random arrangement of all entries at
										// index 22 and above.
										Collections.shuffle(AlphaStartActivity.this.shuffledItems);
									} else {
										AlphaStartActivity.this.leadItems.add(appInfo);
									}
								}
							} else {
								System.out.println("DD->" + "notOK" + pkg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A parse error returns before backList is filled or anything is saved, so
						// the previously saved preference values stay as they were.
						return;
					}
					// backList is leadItems followed by the shuffled tail. Both lists are saved so
					// that onBackPressed and later launches can read them.
					AlphaStartActivity.backList.addAll(AlphaStartActivity.this.leadItems);
					AlphaStartActivity.backList.addAll(AlphaStartActivity.this.shuffledItems);
					AlphaStartActivity.saveList(AlphaStartActivity.this, AlphaStartActivity.backListKey,
							AlphaStartActivity.backList);
					AlphaStartActivity.saveList(AlphaStartActivity.this, AlphaStartActivity.mainListKey,
							AlphaStartActivity.mainList);
				}
			});
			return null;
		}

		@Override
		protected final void onPostExecute(Object object) {
			super.onPostExecute(object);

			try {
				AdAppListFragment.refreshAdapter();
			} catch (Exception e) {
			}
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// Clearing on the UI thread before the background work starts keeps a reload from
			// appending to entries left by an earlier load.
			AlphaStartActivity.mainList.clear();
			AlphaStartActivity.backList.clear();
			AlphaStartActivity.this.leadItems.clear();
			AlphaStartActivity.this.shuffledItems.clear();
		}
	}
}
