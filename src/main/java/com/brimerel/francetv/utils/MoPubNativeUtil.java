/*
 * Keeps a process-wide pool of MoPub native ads in static state. initialize stores the application
 * context, loadMoPub fills the pool asynchronously, and showNative draws from it. initialize must
 * run before loadMoPub, since the request uses the stored context. Ads are never removed, so later
 * loads add to the same pool.
 */
package com.brimerel.francetv.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.brimerel.francetv.R;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import java.util.ArrayList;

/**
 * MoPub native ads for the channel list: loaded once after the SDK starts, shown in the list's ad
 * cards in turn.
 */
public class MoPubNativeUtil {
    private static Context context;
    private static final ArrayList<NativeAd> ads = new ArrayList<>();
    private static int next;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Asks MoPub for up to count native ads.
     */
    public static void loadMoPub(int count) {
        MoPubNative moPubNative = new MoPubNative(context, Utils.getAdID(context, TypeAd.NATIVE), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                ads.add(nativeAd);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                Log.e("MoPubNativeUtil", "onNativeFail: " + errorCode);
            }
        });
        moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.native_mopub)
                .titleId(R.id.native_title).textId(R.id.native_text).build()));
        // Each request can add at most one ad through onNativeLoad, and failures are only logged,
        // so the pool may hold fewer than count.
        for (int i = 0; i < count; i++) {
            moPubNative.makeRequest();
        }
    }

    /**
     * Shows a loaded ad in the card, or leaves it empty when none loaded.
     */
    public static void showNative(CardView cardView) {
        // Cleared first so a recycled card never keeps its previous ad, even when no ad is ready.
        cardView.removeAllViews();
        if (ads.isEmpty()) {
            return;
        }
        // Round robin over whatever has loaded: with three ads, successive calls show ads 0, 1, 2,
        // 0.
        NativeAd nativeAd = ads.get(next++ % ads.size());
        View adView = nativeAd.createAdView(cardView.getContext(), cardView);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        cardView.addView(adView);
    }
}
