/*
 * Enum of two ad kinds: ADMOB and AUDIENCEFB.
 */
package com.brimerel.francetv.iptv;

public enum TypeAd {
    ADMOB, AUDIENCEFB
}
