/*
 * Application entry point that runs the base application setup from the parent class first, then
 * initializes the native ad helper with this context.
 */
package com.brimerel.francetv;

import com.brimerel.francetv.utils.MoPubNativeUtil;

public class MNApp extends com.wineberryhalley.mna.base.MNApp {
    @Override
    public void onCreate() {
        super.onCreate();
        MoPubNativeUtil.initialize(this);
    }
}
