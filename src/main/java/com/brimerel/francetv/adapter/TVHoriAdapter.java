/*
 * Streams live HLS channels in a horizontal strip through one static SimpleExoPlayer. Each bind
 * points the player at the bound row's view and prepares it with that row's URL. Each bind also
 * installs a MainActivity.listener that stops and releases the player on pause or destroy. Tapping
 * play passes the item to the click listener and then releases the player. Every release path sets
 * the field to null, which the null checks before each use depend on.
 */
package com.brimerel.francetv.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimerel.francetv.MainActivity;
import com.brimerel.francetv.R;
import com.brimerel.francetv.iptv.M3UItem;
import com.brimerel.francetv.utils.Interfaces;
import com.brimerel.francetv.utils.UtilsIPTV;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;

/**
 * Horizontal strip in which every row has a PlayerView. All rows share one static player, which is
 * held by the row bound last and made anew once it has been released.
 */
public class TVHoriAdapter extends RecyclerView.Adapter<TVHoriAdapter.TVHoriViewHolder> {
    private Context context;
    private Interfaces.onClickTvListener listener;
    /**
     * The constructor replaces this with the caller's list object; it is not copied.
     */
    private ArrayList<M3UItem> m3UItems=new ArrayList<>();
    /**
     * Static and shared; null once released. HomeFragment.check stops, releases and clears it from
     * outside.
     */
    public static SimpleExoPlayer player;
    public TVHoriAdapter(Context context, ArrayList<M3UItem> m3UItems, Interfaces.onClickTvListener listener) {
        this.context=context;
        this.m3UItems=m3UItems;
        this.listener=listener;
    }

    @Override
    public TVHoriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TVHoriViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tv_horizontal,parent,false));

    }

    @Override
    public void onBindViewHolder(TVHoriViewHolder holder, final int position) {

        // Runs on every bind, so scrolling moves the shared player to the bound row and prepares it
        // again with that row's stream.
        if (player == null)
            player = ExoPlayerFactory.newSimpleInstance(context);
        holder.playerView.setPlayer(player);
        // Preparing here replaces whatever stream the player had, so the stream follows the most
        // recently bound row.
        buildMediaSource(player, m3UItems.get(position).getTvURL());
        // MainActivity.listener is reached through the class, so each bind overwrites the previous
        // callback. Because every version acts on the same static player, the callback left in
        // place behaves the same whichever row installed it.
        MainActivity.listener = new MainActivity.onActivityListener() {
            @Override
            public void onDestroy() {
                // The player may already have been released and nulled by a play tap or by
                // HomeFragment.check.
                if (player == null)
                    return;
                player.stop();
                player.release();
                player = null;
            }

            @Override
            public void onPause() {
                if (player == null)
                    return;
                player.stop();
                player.release();
                player = null;
            }
        };

        holder.textView.setText(m3UItems.get(position).getTvName());
        holder.playBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at this bind picks the item. The listener gets it first,
                // and only then is the player stopped, released and nulled, so the next bind or
                // holder creates a new one.
                listener.onClickTV(m3UItems.get(position));
                if (player == null)
                    return;
                player.stop();

                player.release();
                player = null;
            }
        });




    }

    @Override
    public int getItemCount() {
        return m3UItems.size();
    }

    public class TVHoriViewHolder extends RecyclerView.ViewHolder {
        private ImageView  playBt;
        private TextView textView;
        private PlayerView playerView;
        public TVHoriViewHolder(View itemView) {
            super(itemView);
            playerView=itemView.findViewById(R.id.simpleExoPlayerView);
            textView=itemView.findViewById(R.id.text_title_tv);
            playBt=itemView.findViewById(R.id.playb);

            // A holder makes the shared player only when none is alive, so no player is left
            // unreleased.
            if (player == null)
                player = ExoPlayerFactory.newSimpleInstance(context);
            playerView.setPlayer(player);



        }
    }

    /**
     * Wraps UtilsIPTV's data source factory in a DefaultDataSourceFactory with no transfer
     * listener, and builds an HlsMediaSource from the URL, so the URL must point to an HLS
     * playlist. A new bandwidth meter is created on every call.
     */
    private void buildMediaSource(SimpleExoPlayer player, String url) {

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(context, null, UtilsIPTV.createDataSourceFactory(context, bandwidthMeter));

        player.prepare(new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url)));
        // With playWhenReady true, playback starts by itself as soon as enough has buffered after
        // prepare.
        player.setPlayWhenReady(true);

    }


}
