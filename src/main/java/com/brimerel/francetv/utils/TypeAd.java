/*
 * Selects which MoPub unit id string Utils.getAdID returns.
 */
package com.brimerel.francetv.utils;

/**
 * The MoPub ad formats whose unit ids Utils.getAdID gives.
 */
public enum TypeAd {
    BANNER, INTERS, NATIVE
}
