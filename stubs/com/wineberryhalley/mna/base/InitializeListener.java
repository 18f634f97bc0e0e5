package com.wineberryhalley.mna.base;

/**
 * Stand-in for the maker's ad library (not served): told the result of the ad set-up.
 */
public interface InitializeListener {
    void OnInitialized();

    void OnInitializedError(String error);
}
