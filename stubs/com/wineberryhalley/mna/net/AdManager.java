package com.wineberryhalley.mna.net;

import android.widget.LinearLayout;

import com.wineberryhalley.mna.base.BannerNativeMNA;
import com.wineberryhalley.mna.base.InterstitialListener;
import com.wineberryhalley.mna.base.MListener;

/**
 * Stand-in for the maker's ad manager, which is not served and whose ad server can't be reached
 * here: its configuration never loads, every load and interstitial ends in OnError, and it has no
 * native ads. load() and manage() hand back the manager itself.
 */
public class AdManager {
    private static final String ERROR = "no ad server";
    private static final AdManager instance = new AdManager();
    private MListener listener;

    public static AdManager get() {
        return instance;
    }

    public void test(boolean test) {
    }

    public boolean checkIfLoad() {
        return false;
    }

    public boolean isNativesLoaded() {
        return false;
    }

    public AdManager load() {
        return this;
    }

    public AdManager setListener(MListener listener) {
        this.listener = listener;
        return this;
    }

    public void reload() {
        listener.OnError(ERROR);
    }

    public AdManager manage() {
        return this;
    }

    public void showBannerAd(LinearLayout container) {
    }

    public void showBannerAd(LinearLayout container, MListener listener) {
        listener.OnError(ERROR);
    }

    public boolean hasNativeAds() {
        return false;
    }

    public boolean hasBannerNativeAds() {
        return false;
    }

    public void loadNatives(NtUtils.OnNativeLoadInterface listener) {
        listener.OnFail(ERROR, 0);
    }

    public void loadBannerNatives(NtUtils.OnNativeLoadInterface listener) {
        listener.OnFail(ERROR, 0);
    }

    public void showInterstitialAd(InterstitialListener listener) {
        listener.OnError(ERROR);
    }

    public void showBannerNativeIn(BannerNativeMNA view) {
    }
}
