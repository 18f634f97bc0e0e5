/*
 * Fetches the filter list on a new thread for each go call and reports it through OnLoadData on
 * the main looper, either as the full list of strings or as the error's text. Nothing is cached,
 * so each call downloads again.
 */
package com.brimerel.francetv.utils;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Loads the filter list, a JSON array of strings, from the filter service.
 */
public class Api {
    private static final String FILTERS = "https://www.filter-service.example/apps/filtro/filters.json";
    private final Handler main;

    public interface OnLoadData {
        void OnLoadFilters(ArrayList<String> arrayList);

        void OnLoadError(String err);
    }

    public Api(Context context) {
        // Taking the main looper from the context makes every callback run on the main thread,
        // whichever thread builds the Api.
        main = new Handler(context.getMainLooper());
    }

    /**
     * Fetches off the main thread and answers on it.
     */
    public void go(final OnLoadData onLoadData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A body that is not a JSON array, or any HTTP failure, goes to OnLoadError,
                    // and the list is posted only once it is complete.
                    JSONArray array = new JSONArray(Utils.download(FILTERS));
                    final ArrayList<String> filters = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        filters.add(array.getString(i));
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadData.OnLoadFilters(filters);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadData.OnLoadError(e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
