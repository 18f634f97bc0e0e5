package com.wineberryhalley.mna.net;

/**
 * Stand-in for the maker's ad library (not served): the native ad load callbacks.
 */
public class NtUtils {
    public interface OnNativeLoadInterface {
        void OnSuccess();

        void OnFail(String error, int code);

        void OnImpression();
    }
}
