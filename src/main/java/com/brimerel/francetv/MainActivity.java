/*
 * Hosts a bottom navigation whose three tabs swap fragments into one frame, starts banner and
 * native ad loading, and receives the downloaded channel playlist through the FileDownloader
 * callbacks. The static fields filters, error and listedUnfiltered are shared with SplashActivity,
 * which fills or resets them before this activity runs. onFileDownloaded keeps a full copy in
 * original, then either filters it into the home fragment's list or, after a filter load error,
 * shows it whole. The download and error callbacks use homeFragment, its list, adapter and views
 * without null checks, so they rely on Main having created it.
 */
package com.brimerel.francetv;

import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dagf.dialoglibrary.dialog.rate.RatingDialogHMK;
import com.brimerel.francetv.iptv.FileDownloader;
import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.ui.dashboard.FavoritesFragment;
import com.brimerel.francetv.ui.home.HomeFragment;
import com.brimerel.francetv.ui.notifications.AboutFragment;
import com.brimerel.francetv.utils.Utils;
import com.brimerel.francetv.utils.UtilsIPTV;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wineberryhalley.bclassapp.BaseActivity;
import com.wineberryhalley.mna.base.MListener;
import com.wineberryhalley.mna.net.AdManager;
import com.wineberryhalley.mna.net.NtUtils;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements FileDownloader.FileDownloadListenerExt, NtUtils.OnNativeLoadInterface {

    /**
     * Filled by SplashActivity from the loaded filter strings and cleared there on a load error; a
     * non-empty list makes onFileDownloaded keep only matching channels.
     */
    public static ArrayList<String> filters = new ArrayList<>();
    private HomeFragment homeFragment;
    private FavoritesFragment favoritesFragment;
    private AboutFragment aboutFragment;
    /**
     * error is set by SplashActivity when the filter request fails; listedUnfiltered becomes true
     * once that error path shows the whole playlist.
     */
    public static boolean listedUnfiltered = false, error = false;

    @Override
    public ArrayList<String> keysNotification() {
        return null;
    }

    @Override
    public void onReceiveValues(ArrayList<String> arrayList) {

    }

    @Override
    public void OnSuccess() {
        Log.e(TAG, "OnSuccess: cargo");
        // Native ads finished loading, so the home list is redrawn; the null checks cover a
        // callback arriving before the fragment or its adapter exists.
        if (homeFragment != null && homeFragment.tvAdapter != null) {
            homeFragment.tvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnFail(String s, int i) {
        Log.e(TAG, "OnFail: " + s);
    }

    @Override
    public void OnImpression() {

    }

    /**
     * Lets the activity's pause and destroy events be relayed; the instance installed in Main has
     * empty bodies.
     */
    public interface onActivityListener {
        void onPause();

        void onDestroy();
    }

    LinearLayout adContainer;
    /**
     * Same adapter refresh as OnSuccess above, kept separate so banner-style natives report
     * through their own listener.
     */
    private NtUtils.OnNativeLoadInterface bannerNativeListener = new NtUtils.OnNativeLoadInterface() {
        @Override
        public void OnSuccess() {
            Log.e(TAG, "OnSuccess: ya");
            if (homeFragment != null && homeFragment.tvAdapter != null) {
                homeFragment.tvAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void OnFail(String s, int i) {
            Log.e(TAG, "OnFail: aja " + s);
        }

        @Override
        public void OnImpression() {

        }
    };

    @Override
    public int resLayout() {
        return R.layout.activity_main;
    }

    /**
     * Static and assigned only in Main, so onPause, onDestroy and the tab listener rely on Main
     * having run first.
     */
    public static onActivityListener listener;

    @Override
    public void statusChanged(int i) {

    }


    @Override
    public void Main() {
        BottomNavigationView navView = findViewById(R.id.nav_view);
        listener = new onActivityListener() {
            @Override
            public void onPause() {

            }

            @Override
            public void onDestroy() {

            }
        };

        // Ad unit ids are read from string resources into static fields of UtilsIPTV for other
        // code to use.
        UtilsIPTV.ad_banner = getString(R.string.banner_admob);
        UtilsIPTV.ad_inters_admob = getString(R.string.app_intersticial);


        adContainer = findViewById(R.id.ad_container);
        // When the ad manager has not loaded yet, loading is started with a listener that shows
        // the banner and requests natives once it loads; otherwise the same requests run right
        // away.
        if (!AdManager.get().checkIfLoad()) {
            AdManager.get().load().setListener(new MListener() {
                @Override
                public void OnLoad() {
                    super.OnLoad();
                    // The container is emptied first, so the banner shown here is its only child.
                    adContainer.removeAllViews();
                    AdManager.get().manage().showBannerAd(adContainer);
                    if (AdManager.get().manage().hasNativeAds())
                        AdManager.get().manage().loadNatives(MainActivity.this);
                    if (AdManager.get().manage().hasBannerNativeAds()) {
                        AdManager.get().manage().loadBannerNatives(bannerNativeListener);
                    }
                }

                @Override
                public void OnError(String error) {
                    super.OnError(error);
                }
            }).reload();
        } else {
            if (AdManager.get().manage().hasNativeAds()) {
                AdManager.get().manage().loadNatives(MainActivity.this);
            }
            if (AdManager.get().manage().hasBannerNativeAds()) {
                AdManager.get().manage().loadBannerNatives(bannerNativeListener);
            }
            // Exceptions thrown while showing the banner are swallowed, so an ad failure cannot
            // stop the rest of Main.
            try {
                AdManager.get().manage().showBannerAd(adContainer, new MListener() {
                    @Override
                    public void OnLoad() {
                        super.OnLoad();
                        Log.e(TAG, "OnLoad: cargo banner");
                    }

                    @Override
                    public void OnError(String error) {
                        super.OnError(error);
                        Log.e(TAG, "Banner error: " + error);
                    }
                });
            } catch (Exception ignored) {
            }
        }

        Utils.initializeApp(this);

        // Home switches fragments without notifying the listener; Favorites, About and any other
        // id notify listener.onPause. Returning true marks the tapped item as selected.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_home:
                        loadFragment(homeFragment);
                        break;
                    case R.id.navigation_favorites:
                        loadFragment(favoritesFragment);
                        listener.onPause();
                        break;
                    case R.id.navigation_about:
                        loadFragment(aboutFragment);
                        listener.onPause();
                        break;
                    default:
                        listener.onPause();
                        break;
                }
                return true;
            }
        });

        // Each fragment is created once and reused on every tab switch, so the home list and
        // adapter persist between switches.
        homeFragment = new HomeFragment();
        favoritesFragment = new FavoritesFragment();
        aboutFragment = new AboutFragment();
        loadFragment(homeFragment);
        // The rating dialog is built with the store link for this package and asked to show on
        // every run of Main.
        RatingDialogHMK dg = new RatingDialogHMK(this, "https://play.google.com/store/apps/details?id=" + getPackageName(), "feedback@mail.example");
        dg.showRating();
    }

    private String TAG = "MAIN";
    /**
     * Full, unfiltered copy of the latest download, kept apart from the displayed list.
     */
    private ArrayList<M3UItem> original = new ArrayList<>();

    /**
     * commitNow runs the replacement synchronously, and allowing state loss avoids an exception
     * when it runs after state was saved.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.frame, fragment)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onFileDownloaded(ArrayList<M3UItem> itemList) {
        // The displayed list is cleared first; with no filters and no error, nothing is added back
        // and the list stays empty.
        homeFragment.list.clear();
        original.clear();
        original.addAll(itemList);
        Log.e(TAG, "onFileDownloaded: ya " + itemList.size() + " " + error);

        // Example: filters ["TF1"] keeps only channels whose names contain "TF1"; an empty filter
        // list with error set shows all downloaded items.
        if (filters.size() > 0) {
            filterList(original);
        } else {
            if (error) {
                Log.e(TAG, "onFileDownloaded: a");
                listedUnfiltered = true;
                homeFragment.list.addAll(original);
                homeFragment.tvAdapter.notifyDataSetChanged();
                homeFragment.lottieAnimationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A channel is added once, on the first filter string that its name contains.
     */
    private void filterList(ArrayList<M3UItem> itemList) {
        if (filters.size() > 0) {
            homeFragment.list.clear();
            ArrayList<M3UItem> filtradas = new ArrayList<>();
            // Example: filters ["TF1", "France"] keep "France 2" through the second string and
            // drop "Arte"; contains is case-sensitive, so "france 2" would be dropped.
            for (int i = 0; i < itemList.size(); i++) {
                String tv = itemList.get(i).getTvName();
                for (int j = 0; j < filters.size(); j++) {
                    if (tv.contains(filters.get(j))) {
                        filtradas.add(itemList.get(i));
                        break;
                    }
                }
            }
            homeFragment.list.addAll(filtradas);
        } else {
            homeFragment.list.addAll(itemList);
        }
        homeFragment.tvAdapter.notifyDataSetChanged();

        // hideNow was set by SplashActivity, true when the filters included "todas->".
        homeFragment.check(HomeFragment.hideNow);
        homeFragment.lottieAnimationView.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        Log.e(TAG, "onError: " + error);
        // On a download error the loading animation returns and the list is hidden.
        homeFragment.lottieAnimationView.setVisibility(View.VISIBLE);
        homeFragment.recList.setVisibility(View.GONE);
    }

    private ArrayList<Integer> ins = new ArrayList<>();

    @Override
    protected void onPause() {
        // The relay is notified before the platform's own pause handling.
        listener.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        listener.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
