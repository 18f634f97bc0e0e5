/*
 * Static helpers shared across the app: address rewriting driven by a system property, a blocking
 * HTTP text download, a reachability check, ad unit lookup, and the favourites and last-TV lists
 * kept in TinyDB. initializeApp must run before any favourite or last-TV call, because they all
 * use the static store. Every network call goes through remote, so setting the property sends the
 * whole app to one origin.
 */
package com.brimerel.francetv.utils;

import android.content.Context;

import com.brimerel.francetv.R;
import com.brimerel.francetv.iptv.M3UItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

public class Utils {
    /**
     * System property: an origin such as http://127.0.0.1:8089 that replaces scheme, host and port
     * of every remote address fetched; unset, the addresses stay as written.
     */
    public static final String SERVER = "francetv.server";
    private static final String PLAYLIST_SITE = "https://iptv-org.github.io/";
    private static final String FAVORITES = "favorites";
    private static TinyDB tinyDB;

    /**
     * Readies the store that the favourite and last-TV calls use.
     */
    public static void initializeApp(Context context) {
        tinyDB = new TinyDB(context.getApplicationContext());
    }

    public static String getAdID(Context context, TypeAd typeAd) {
        switch (typeAd) {
            case BANNER:
                return context.getString(R.string.mopub_banner);
            case INTERS:
                return context.getString(R.string.mopub_inters);
            // Reached for NATIVE, the only other constant.
            default:
                return context.getString(R.string.mopub_native);
        }
    }

    /**
     * The address as the server setting points it.
     */
    public static String remote(String address) {
        String origin = System.getProperty(SERVER);
        // The regex matches the scheme, :// and everything up to the first slash, so only the
        // origin is swapped while path and query stay, and an address without a scheme is returned
        // unchanged. Applying it twice gives the same result, so addresses already pointed during
        // parsing are unchanged when download points them again.
        return origin == null || origin.isEmpty() ? address : address.replaceFirst("^[a-zA-Z]+://[^/]+", origin);
    }

    /**
     * Fetches a remote address as text; call it off the main thread.
     */
    public static String download(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(remote(address)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 fails, and the message names the address as given, before
            // pointing.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once after the whole body is read keeps multi-byte UTF-8 characters whole,
            // even when one straddles two 8192-byte reads.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Whether the playlist's host can be reached; call it off the main thread.
     */
    public static boolean isInternetAvailable() {
        try (Socket socket = new Socket()) {
            URL url = new URL(remote(PLAYLIST_SITE));
            // Only a TCP connection is tried, with a three-second limit; with no explicit port the
            // scheme's default is used, for example 443 for https.
            socket.connect(new InetSocketAddress(url.getHost(), url.getPort() == -1 ? url.getDefaultPort() : url.getPort()), 3000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static ArrayList<M3UItem> getFavorites() {
        ArrayList<M3UItem> favorites = tinyDB.getM3us(FAVORITES, M3UItem.class);
        // Never null, so callers can change and store the list without a check.
        return favorites == null ? new ArrayList<M3UItem>() : favorites;
    }

    public static boolean isFavorite(M3UItem item) {
        return indexOf(getFavorites(), item) >= 0;
    }

    public static void addFavorite(M3UItem item) {
        ArrayList<M3UItem> favorites = getFavorites();
        // Reads, changes and writes back the whole list. Two channels count as the same when their
        // stream addresses match, so adding an address that is already stored does nothing.
        if (indexOf(favorites, item) < 0) {
            favorites.add(item);
            tinyDB.putM3us(FAVORITES, favorites);
        }
    }

    public static void removeFavorite(M3UItem item) {
        ArrayList<M3UItem> favorites = getFavorites();
        int i = indexOf(favorites, item);
        if (i >= 0) {
            favorites.remove(i);
            tinyDB.putM3us(FAVORITES, favorites);
        }
    }

    /**
     * The same channel is the one with the same stream address.
     */
    private static int indexOf(ArrayList<M3UItem> items, M3UItem item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTvURL().equals(item.getTvURL())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the last-TV list that HomeFragment's saved-channel strip shows.
     */
    public static void setLastTV(ArrayList<M3UItem> items) {
        tinyDB.putM3us("si", items);
    }
}
