package com.wineberryhalley.mna.base;

/**
 * Stand-in for the maker's ad library (not served): told whether an ad or the ad set-up loaded.
 */
public class MListener {
    public void OnLoad() {
    }

    public void OnError(String error) {
    }
}
