/*
 * Starts fetching the French channel playlist with FileDownloader and sets a vertical TVAdapter
 * over the list field. After a background internet check, it fills a horizontal TVHoriAdapter
 * strip from channels stored in TinyDB under "si". The static hideNow flag hides both lists, and
 * check and hide let other code hide the strip and release the shared player. A channel tap shows
 * a loading indicator and an interstitial ad, from AdManager when it is loaded and otherwise from
 * MoPub. goExo then opens ExoPlayerActivity after the ad fails or is dismissed.
 */
package com.brimerel.francetv.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.brimerel.francetv.R;
import com.brimerel.francetv.adapter.TVAdapter;
import com.brimerel.francetv.adapter.TVHoriAdapter;
import com.brimerel.francetv.iptv.ExoPlayerActivity;
import com.brimerel.francetv.iptv.FileDownloader;
import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.utils.Interfaces;
import com.brimerel.francetv.utils.TinyDB;
import com.brimerel.francetv.utils.TypeAd;
import com.brimerel.francetv.utils.Utils;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.wineberryhalley.bclassapp.BaseActivity;
import com.wineberryhalley.mna.base.InterstitialListener;
import com.wineberryhalley.mna.net.AdManager;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements Interfaces.onClickTvListener {


    /**
     * Static, so it is shared by every instance; FavoritesFragment also reads it to show its empty
     * state.
     */
    public static boolean hideNow;
    /**
     * TVAdapter holds this same list object, so items added to it appear after the adapter is
     * notified.
     */
    public ArrayList<M3UItem> list = new ArrayList<>();
    public TVAdapter tvAdapter;
    public RecyclerView recList;
    public LottieAnimationView lottieAnimationView;
    private TVHoriAdapter tvHoriAdapter;
    private RecyclerView recTop;
    private TinyDB tinyDB;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getContext() == null) {
            return;
        }

        new FileDownloader(getContext(), false).getIPTVFile("https://iptv-org.github.io/iptv/", "countries/fr.m3u");

        recList = view.findViewById(R.id.rec_list);
        lottieAnimationView = view.findViewById(R.id.emptyanim);
        recList.setLayoutManager(new LinearLayoutManager(getContext()));
        tvAdapter = new TVAdapter(getActivity(), list, this);
        recList.setAdapter(tvAdapter);
        tinyDB = new TinyDB(getContext());
        recTop = view.findViewById(R.id.rec_top);
        // hideNow is read only once here; later changes must go through hide or check.
        if (hideNow) {
            recList.setVisibility(View.GONE);
            recTop.setVisibility(View.GONE);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isInternetAvailable()) {
                    return;
                }
                // The fragment may have been detached while the probe ran.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // haveSaves increments the stored counter, so every view creation that
                        // gets this far counts once.
                        if (haveSaves()) {


                            tvHoriAdapter = new TVHoriAdapter(getContext(), tinyDB.getM3us("si", M3UItem.class), HomeFragment.this);
                            recTop.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                            recTop.setAdapter(tvHoriAdapter);

                        } else {
                            recTop.setVisibility(View.GONE);
                        }


                    }
                });


            }
        }).start();

    }

    // Counts each call; saved channels are only shown after more than five calls.
    public boolean haveSaves() {
        // The counter is stored before the saves are checked, so it grows on every call, even when
        // nothing is saved. For example, calls one to five give i = 1..5 and return false; the
        // sixth gives 6 and returns true if "si" holds items and hideNow is false.
        int i = tinyDB.getInt("frca");
        i += 1;
        tinyDB.putInt("frca", i);
        // getM3us is read twice, and the null test must come first so that size is not called on
        // null.
        if (tinyDB.getM3us("si", M3UItem.class) != null) {
            if (tinyDB.getM3us("si", M3UItem.class).size() > 0) {
                return i > 5 && !hideNow;
            }
        }
        return false;
    }

    /**
     * hide=true hides the strip and stops, releases and nulls the shared player. hide=false shows
     * the strip only if haveSaves passes, which also increments the counter. Nothing happens
     * before onViewCreated has set recTop.
     */
    public void check(boolean hide) {
        if (recTop != null) {
            if (hide) {
                recTop.setVisibility(View.GONE);
                if (TVHoriAdapter.player != null) {
                    TVHoriAdapter.player.stop();
                    TVHoriAdapter.player.release();
                    TVHoriAdapter.player = null;
                }

            } else {
                if (haveSaves()) {
                    recTop.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Acts only after onViewCreated has set recList, and also hides the strip and releases the
     * player through check(true).
     */
    public void hide() {
        if (recList != null) {
            recList.setVisibility(View.GONE);
            check(true);

        }
    }

    @Override
    public void onClickTV(M3UItem m3UItem) {


        // Without an activity, no ad is attempted and the channel opens directly.
        if (getActivity() == null) {
            goExo(m3UItem);
            return;
        }

        // The host activity must be a BaseActivity, because the cast throws ClassCastException
        // otherwise.
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            goExo(m3UItem);
            return;
        }

        // The loading indicator is hidden later by OnError, OnLoad or goExo.
        activity.showLoading();
        if (AdManager.get().checkIfLoad()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // OnError hides the loading indicator and opens the channel, OnLoad only hides
                    // it, and OnDismissed opens the channel; goExo then hides the indicator again.
                    AdManager.get().manage().showInterstitialAd(new InterstitialListener() {
                        @Override
                        public void OnError(String error) {
                            super.OnError(error);
                            activity.hideLoading();
                            goExo(m3UItem);
                        }

                        @Override
                        public void OnLoad() {
                            super.OnLoad();
                            activity.hideLoading();
                        }

                        @Override
                        public void OnDismissed() {
                            super.OnDismissed();
                            goExo(m3UItem);
                        }
                    });
                }
            });


        } else {


            // MoPub fallback using the interstitial ID from Utils.getAdID. A loaded ad is shown on
            // the UI thread, and a failed or dismissed one leads to goExo; shown and clicked do
            // nothing.
            final MoPubInterstitial mInterstitial = new MoPubInterstitial(getActivity(), Utils.getAdID(getActivity(), TypeAd.INTERS));
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInterstitial.show();
                        }
                    });
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    goExo(m3UItem);
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    goExo(m3UItem);

                }
            });

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitial.load();
                }
            });

        }

    }

    /**
     * Does the same as FavoritesFragment's tap handling: the channel is stored as last watched and
     * sent to ExoPlayerActivity under "CHANNEL_DETAILS", then the loading indicator is hidden,
     * which needs a BaseActivity host.
     */
    private void goExo(M3UItem m3UItem) {


        Intent i = new Intent(getActivity(), ExoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHANNEL_DETAILS", m3UItem);
        i.putExtras(bundle);
        if (getContext() != null) {
            ArrayList<M3UItem> items = new ArrayList<>();
            items.add(m3UItem);
            Utils.setLastTV(items);
        }
        startActivity(i);
        ((BaseActivity) getActivity()).hideLoading();

    }

    /**
     * Errors reported through the listener are ignored here.
     */
    @Override
    public void onError(String errMsg) {

    }


}
