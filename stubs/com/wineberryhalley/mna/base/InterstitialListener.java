package com.wineberryhalley.mna.base;

/**
 * Stand-in for the maker's ad library (not served): told of an interstitial's load, error and
 * dismissal.
 */
public class InterstitialListener {
    public void OnLoad() {
    }

    public void OnError(String error) {
    }

    public void OnDismissed() {
    }
}
