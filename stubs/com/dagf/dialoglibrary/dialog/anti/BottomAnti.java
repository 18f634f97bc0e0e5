package com.dagf.dialoglibrary.dialog.anti;

import android.app.Activity;

import com.brimerel.francetv.utils.Utils;

import org.json.JSONObject;

/**
 * Stand-in for the maker's remote-switch library, which is not served: fetches the switch address
 * (through the app's server setting) and answers its two JSON flags on the main thread.
 */
public class BottomAnti {
    public interface LoadListener {
        void OnLoad(boolean active, boolean filter);

        void OnFail(String reason);
    }

    private final Activity activity;
    private String url;

    public BottomAnti(Activity activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void load(LoadListener listener) {
        new Thread(() -> {
            try {
                JSONObject flags = new JSONObject(Utils.download(url));
                boolean active = flags.getBoolean("active"), filter = flags.getBoolean("filter");
                activity.runOnUiThread(() -> listener.OnLoad(active, filter));
            } catch (Exception e) {
                activity.runOnUiThread(() -> listener.OnFail(e.toString()));
            }
        }).start();
    }
}
