/*
 * Downloads an M3U playlist on a new thread, turns it into M3UItem channels, and posts either the
 * list or the error text back to the main looper. The listener is the context given at
 * construction, so that context must implement FileDownloadListenerExt; otherwise nothing is
 * fetched and no callback runs. parse is the pure text step and can be called on its own.
 */
package com.brimerel.francetv.iptv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brimerel.francetv.utils.Utils;

import java.util.ArrayList;

/**
 * Downloads an M3U playlist off the main thread and hands its channels, on the main thread, to the
 * context when it is a FileDownloadListenerExt.
 */
public class FileDownloader {
    private final Context context;
    private final boolean debug;

    public interface FileDownloadListenerExt {
        void onFileDownloaded(ArrayList<M3UItem> itemList);

        void onError(String error);
    }

    /**
     * debug logs each channel read.
     */
    public FileDownloader(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public void getIPTVFile(final String baseUrl, final String file) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof FileDownloadListenerExt)) {
                    return;
                }
                final FileDownloadListenerExt listener = (FileDownloadListenerExt) context;
                try {
                    // baseUrl and file are joined with no separator, so baseUrl must end with the
                    // slash. A failed download and a rejected playlist both land in the catch
                    // below and reach onError as the exception's toString.
                    final ArrayList<M3UItem> items = parse(Utils.download(baseUrl + file));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFileDownloaded(items);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * An #EXTINF line gives the name after its comma and tvg-logo as the icon; the next line that
     * is not a # line is the stream address.
     */
    ArrayList<M3UItem> parse(String text) {
        if (!text.trim().startsWith("#EXTM3U")) {
            throw new IllegalArgumentException("not an M3U playlist");
        }
        ArrayList<M3UItem> items = new ArrayList<>();
        String name = null, icon = "";
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTINF")) {
                name = line.substring(line.lastIndexOf(',') + 1).trim();
                int logo = line.indexOf("tvg-logo=\"");
                // The 10 skips the ten characters of tvg-logo=" so the icon runs up to the next
                // quote. For #EXTINF:-1 tvg-logo="a.png",Arte the name is Arte and the icon is
                // a.png, and a line without tvg-logo gets an empty icon.
                icon = logo < 0 ? "" : line.substring(logo + 10, line.indexOf('"', logo + 10));
            } else if (name != null && !line.isEmpty() && !line.startsWith("#")) {
                // Icons and streams are fetched too, so the server setting points them as well.
                items.add(new M3UItem(name, icon.isEmpty() ? "" : Utils.remote(icon), Utils.remote(line)));
                if (debug) {
                    Log.d("FileDownloader", name + " " + line);
                }
                // Cleared so that only the first address after each #EXTINF becomes a channel, and
                // any address with no #EXTINF before it is skipped.
                name = null;
            }
        }
        return items;
    }
}
