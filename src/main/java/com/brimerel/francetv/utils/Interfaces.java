/*
 * Container for callback interfaces; its only member is the channel-row click listener.
 */
package com.brimerel.francetv.utils;

import com.brimerel.francetv.iptv.M3UItem;

public class Interfaces {
    /**
     * Told of a click on a channel row by TVAdapter and TVHoriAdapter.
     */
    public interface onClickTvListener {
        void onClickTV(M3UItem m3UItem);

        void onError(String errMsg);
    }
}
