/*
 * Shows the first pager page: a three-column grid of listed apps, a native ad, and buttons for the
 * video gallery, the album and rating the app. onCreateView fills the grid from
 * AlphaStartActivity's in-memory list or, failing that, from the list saved under mainListKey. A
 * handler tick then rebuilds the adapter every 5000 ms, choosing its source by network state. The
 * native ad reports back through the AdListener methods here, and the interstitial reloads itself
 * after each dismissal. The album button sets the inherited permissions and callback fields before
 * requesting, so PermissionFragment can route the result back to it.
 */
package com;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dream.slowfastmotion.R;
import com.dream.slowfastmotion.ui.AlphaStartActivity;
import com.dream.slowfastmotion.ui.CreationVideoActivity;
import com.dream.slowfastmotion.ui.VideoGalleryActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.Collections;

public final class AdAppListFragment extends PermissionFragment implements AdListener {
    /**
     * Static, so refreshAdapter and the refresh tick act on the grid of the most recently created
     * view, shared by every instance of this fragment.
     */
    static AppListAdapter adapter;
    static RecyclerView recyclerView;
    InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    /**
     * Copied into the inherited permissions field when the album button is tapped; both need a
     * runtime grant from API 23 on.
     */
    String[] storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Delay in milliseconds for both the first refresh tick and each repost.
     */
    private final int refreshDelayMs = 5000;
    /**
     * Handler() binds to the Looper of the thread that constructs the fragment; onDestroyView
     * clears all its pending posts.
     */
    Handler handler = new Handler();

    /**
     * Re-attaches the current static adapter; any exception, such as a null recyclerView before
     * the first onCreateView, is swallowed.
     */
    public static void refreshAdapter() {
        try {
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onAdClicked(Ad ad) {
    }

    /**
     * Runs once the native ad requested in onCreateView has loaded: hides the ddloveBanner,
     * inflates item_list into native_ad_container and fills its title, body, social context, call
     * to action, icon and media from the ad.
     */
    @Override
    public final void onAdLoaded(Ad ad) {
        ((LinearLayout) getView().findViewById(R.id.ddloveBanner)).setVisibility(View.GONE);
        // Inflated with attachToRoot false and then added by hand, so adView is the item root and
        // can take the AdChoicesView and the interaction registration below.
        LinearLayout adContainer = (LinearLayout) getView().findViewById(R.id.native_ad_container);
        LinearLayout adView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_list, adContainer, false);
        adContainer.addView(adView);
        ImageView adIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView adTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView adBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView adMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView adSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button adCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        adSocialContext.setText(this.nativeAd.getAdSocialContext());
        adCallToAction.setText(this.nativeAd.getAdCallToAction());
        adTitle.setText(this.nativeAd.getAdTitle());
        adBody.setText(this.nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(this.nativeAd.getAdIcon(), adIcon);
        this.nativeAd.getAdCoverImage();
        adMedia.setNativeAd(this.nativeAd);
        // Index 0 puts the AdChoices icon ahead of the other children of adView.
        adView.addView(new AdChoicesView(getActivity(), this.nativeAd, true), 0);
        // Registers the whole inflated item, so a tap anywhere on it counts as an ad click.
        this.nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Load failures are ignored, so the ddloveBanner stays visible and the ad container stays
     * empty.
     */
    @Override
    public final void onError(Ad ad, AdError error) {
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.listAppListFooter);
        // Built here but not attached; the grid gets an adapter only in the initial fill below or
        // from a later tick.
        adapter = new AppListAdapter(AlphaStartActivity.mainList);
        // Refreshes the list every 5 seconds, falling back to the stored list when offline
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null network
                    // info counts as offline.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) AdAppListFragment.this.getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                        // Online, the in-memory list is used only when it holds items; otherwise
                        // the current adapter is kept until a later tick.
                        if (AlphaStartActivity.mainList != null && AlphaStartActivity.mainList.size() > 0) {
                            AdAppListFragment.adapter = new AppListAdapter(AlphaStartActivity.mainList);
                            AdAppListFragment.recyclerView.setAdapter(AdAppListFragment.adapter);
                        }
                    } else {
                        // Cleared before the reload, so if the saved list is missing or empty
                        // allList stays empty and the adapter is left as it was.
                        AlphaStartActivity.allList.clear();
                        // loadList runs up to three times per tick: the first two calls check for
                        // null and size, and the third result becomes allList.
                        if (AlphaStartActivity.loadList(AdAppListFragment.this.getActivity(), AlphaStartActivity.mainListKey) != null) {
                            if (AlphaStartActivity.loadList(AdAppListFragment.this.getActivity(), AlphaStartActivity.mainListKey).size() > 0) {
                                AlphaStartActivity.allList = AlphaStartActivity.loadList(AdAppListFragment.this.getActivity(), AlphaStartActivity.mainListKey);
                                // Shuffled on every offline tick, so the grid order changes every
                                // 5000 ms while the device has no network.
                                Collections.shuffle(AlphaStartActivity.allList);
                                AdAppListFragment.adapter = new AppListAdapter(AlphaStartActivity.allList);
                                AdAppListFragment.recyclerView.setAdapter(AdAppListFragment.adapter);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Reposts itself every 5 seconds until onDestroyView removes it with the view.
                AdAppListFragment.this.handler.postDelayed(this, refreshDelayMs);
            }
        }, refreshDelayMs);
        // Three columns per row, matching the third-of-width cell size in AppListAdapter; vertical
        // scrolling is always allowed.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public final boolean canScrollVertically() {
                return true;
            }
        };
        // Keeps parent views from taking over move events while scrolling the list
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning false keeps the touch with the RecyclerView itself.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }

            @Override
            public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Initial fill ignores network state: it uses mainList when that is non-null, and the
            // saved, shuffled list only when mainList is null; a non-null empty mainList leaves
            // the grid without an adapter until a tick.
            if (AlphaStartActivity.mainList != null) {
                if (AlphaStartActivity.mainList.size() > 0) {
                    adapter = new AppListAdapter(AlphaStartActivity.mainList);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                AlphaStartActivity.allList.clear();
                if (AlphaStartActivity.loadList(getActivity(), AlphaStartActivity.mainListKey) != null) {
                    if (AlphaStartActivity.loadList(getActivity(), AlphaStartActivity.mainListKey).size() > 0) {
                        AlphaStartActivity.allList = AlphaStartActivity.loadList(getActivity(), AlphaStartActivity.mainListKey);
                        Collections.shuffle(AlphaStartActivity.allList);
                        adapter = new AppListAdapter(AlphaStartActivity.allList);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The native ad id comes from a string resource; setAdListener(this) routes load results
        // to onAdLoaded and onError above.
        this.nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.fb_native));
        this.nativeAd.setAdListener(this);
        this.nativeAd.loadAd();
        view.findViewById(R.id.dStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(AdAppListFragment.this.getActivity(), VideoGalleryActivity.class);
                AdAppListFragment.this.startActivity(intent);
                // The gallery starts on every tap; the interstitial shows only if one has already
                // finished loading, so a tap never waits on an ad. interstitialAd is assigned
                // further down in onCreateView, before any click can arrive.
                if (AdAppListFragment.this.interstitialAd.isAdLoaded()) {
                    AdAppListFragment.this.interstitialAd.show();
                }
            }
        });
        view.findViewById(R.id.dMyAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Handles the three outcomes PermissionFragment reports; onPermissionGranted also
                // runs directly below when nothing is missing.
                PermissionCallback permissionCallback = new PermissionCallback() {
                    @Override
                    public final void onPermissionGranted() {
                        Intent i = new Intent(getActivity(), CreationVideoActivity.class);
                        getActivity().startActivity(i);
                    }

                    @Override
                    public final void onShowRationale() {
                        Snackbar.make(getView(), "Allow Permission First !", Snackbar.LENGTH_LONG).setAction("Allow", new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Asks again; a grant opens the album through onPermissionGranted.
                                requestPermissions(AdAppListFragment.this.permissions, 200);
                            }
                        }).show();
                    }

                    @Override
                    public final void onPermissionPermanentlyDenied() {
                        Snackbar.make(getView(), "Go to Setting Allow Permission!", Snackbar.LENGTH_LONG).setAction("Setting", new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Opens this app's system details page through a package URI so
                                // the user can grant storage there by hand.
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 5);
                            }
                        }).show();
                    }
                };
                // Both fields live in PermissionFragment, whose onRequestPermissionsResult reads
                // callback, so they must be set before requestPermissions below.
                AdAppListFragment.this.permissions = AdAppListFragment.this.storagePermissions;
                AdAppListFragment.this.callback = permissionCallback;
                String[] requestedPermissions = AdAppListFragment.this.permissions;
                ArrayList<String> missingPermissions = new ArrayList();
                // Collects only the permissions not yet granted; for example, with READ granted
                // and WRITE not, only WRITE_EXTERNAL_STORAGE is requested.
                for (int i = 0; i < requestedPermissions.length; i++) {
                    FragmentActivity fragmentActivity = AdAppListFragment.this.getActivity();
                    String permission = requestedPermissions[i];
                    // Runtime permissions only need checking from API 23 on
                    boolean granted = true;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(fragmentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                        }
                    }
                    if (!granted) {
                        missingPermissions.add(requestedPermissions[i]);
                    }
                }
                // With nothing missing, which is always the case below API 23, the album opens at
                // once without a request.
                if (missingPermissions.isEmpty()) {
                    if (AdAppListFragment.this.callback != null) {
                        AdAppListFragment.this.callback.onPermissionGranted();
                    }
                } else {
                    // Code 200 matches PermissionFragment's permissionRequestCode; with any other
                    // code the base class would ignore the result.
                    requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 200);
                }
                // Shown whatever the permission outcome, right after the request or the album
                // launch.
                if (AdAppListFragment.this.interstitialAd.isAdLoaded()) {
                    AdAppListFragment.this.interstitialAd.show();
                }
            }
        });
        view.findViewById(R.id.dRateApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e2) {
                }
            }
        });
        // Created before onCreateView returns, so it exists by the time any button can be clicked.
        this.interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interestial_id));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public final void onError(Ad ad, AdError adError) {
            }

            @Override
            public final void onAdLoaded(Ad ad) {
            }

            @Override
            public final void onAdClicked(Ad ad) {
            }

            @Override
            public final void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public final void onInterstitialDismissed(Ad ad) {
                // Each dismissed interstitial is destroyed and a fresh one loads, so the next
                // tap can show one.
                AdAppListFragment.this.interstitialAd.destroy();
                // The new instance reuses this listener, so every later dismissal repeats the
                // destroy-and-reload cycle.
                AdAppListFragment.this.interstitialAd = new InterstitialAd(getActivity(), getResources().getString(R.string.fb_interestial_id));
                AdAppListFragment.this.interstitialAd.setAdListener(this);
                AdAppListFragment.this.interstitialAd.loadAd();
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAd.loadAd();
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        // A null token removes every pending callback and message on this handler, not just the
        // refresh runnable.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Destroys whichever interstitial is current, including one recreated after a dismissal.
        this.interstitialAd.destroy();
        super.onDestroy();
    }
}
