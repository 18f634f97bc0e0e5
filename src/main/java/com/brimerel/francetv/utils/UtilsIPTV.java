/*
 * Holds static AdMob unit ids and builds the HTTP data source factory that ExoPlayerActivity uses
 * for streams.
 */
package com.brimerel.francetv.utils;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class UtilsIPTV {
    /**
     * AdMob unit ids, set by MainActivity from the string resources.
     */
    public static String ad_banner, ad_inters_admob;

    /**
     * HTTP data source for the streams, reporting transfers to the bandwidth meter.
     */
    public static DataSource.Factory createDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter) {
        // The user agent is built from the app's package name, and cross-protocol redirects are
        // allowed so an http stream that redirects to https, or back, still plays.
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(Util.getUserAgent(context, context.getPackageName()))
                .setAllowCrossProtocolRedirects(true)
                .setTransferListener(bandwidthMeter);
    }
}
