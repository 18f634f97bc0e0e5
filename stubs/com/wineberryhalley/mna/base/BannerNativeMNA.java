package com.wineberryhalley.mna.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's ad library (not served): the view a banner-native ad is shown in.
 */
public class BannerNativeMNA extends FrameLayout {
    public BannerNativeMNA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
