/*
 * Lists the saved favorite channels in a vertical TVAdapter and opens the player screen for a
 * tapped one. The list is built on the UI thread only after a background thread finds internet
 * available; with no connection, the inflated layout is left untouched. No favorites, or
 * HomeFragment.hideNow being set, shows the empty animation instead of the list. A tap stores the
 * channel as the last one watched and starts ExoPlayerActivity with it under "CHANNEL_DETAILS".
 */
package com.brimerel.francetv.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimerel.francetv.R;
import com.brimerel.francetv.adapter.TVAdapter;
import com.brimerel.francetv.iptv.ExoPlayerActivity;
import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.ui.home.HomeFragment;
import com.brimerel.francetv.utils.Interfaces;
import com.brimerel.francetv.utils.Utils;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements Interfaces.onClickTvListener {
    private TVAdapter tvAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The connectivity check runs off the main thread, and the view work is posted back with
        // runOnUiThread because views may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) {
                    return;
                }
                if (!Utils.isInternetAvailable()) {
                    return;
                }
                // Or detached while the probe ran.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = view.findViewById(R.id.rec_list);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        ArrayList<M3UItem> items = Utils.getFavorites();

                        // Each branch hides the other view, so the list and the empty animation
                        // are never visible together once this has run.
                        if (items.size() > 0  && !HomeFragment.hideNow) {
                            // Passing this fragment as the listener sends row taps to onClickTV
                            // below.
                            tvAdapter = new TVAdapter(getActivity(), items, FavoritesFragment.this);
                            recyclerView.setAdapter(tvAdapter);
                            view.findViewById(R.id.emptyanim).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.emptyanim).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }
                });
            }
        }).start();


    }


    @Override
    public void onClickTV(M3UItem m3UItem) {
        Intent i = new Intent(getActivity(), ExoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("CHANNEL_DETAILS", m3UItem);
        i.putExtras(bundle);
        if (getContext() != null) {
            // Utils.setLastTV takes a list, so the single tapped channel is wrapped in a
            // one-element list. This is skipped when the fragment has no context.
            ArrayList<M3UItem> items = new ArrayList<>();
            items.add(m3UItem);
            Utils.setLastTV(items);
        }
        startActivity(i);
    }

    /**
     * Errors reported through the listener are ignored here.
     */
    @Override
    public void onError(String errMsg) {


    }


}
