/*
 * Plays one channel's HLS stream in a PlayerView, and ties the player's life to the screen being
 * visible. onStart builds a fresh player from the M3UItem in the launching intent and starts
 * playback, and onStop releases it. Because a new player is made on every start, coming back to
 * the screen restarts the stream instead of resuming the old player.
 */
package com.brimerel.francetv.iptv;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brimerel.francetv.R;
import com.brimerel.francetv.utils.UtilsIPTV;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Plays the channel passed under CHANNEL_DETAILS as HLS, full screen.
 */
public class ExoPlayerActivity extends AppCompatActivity {
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
    }

    @Override
    protected void onStart() {
        super.onStart();
        M3UItem item = getIntent().getParcelableExtra("CHANNEL_DETAILS");
        player = ExoPlayerFactory.newSimpleInstance(this);
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        // Network reads go through the HTTP factory from UtilsIPTV, while the outer factory also
        // accepts local schemes such as file and content.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, null,
                UtilsIPTV.createDataSourceFactory(this, new DefaultBandwidthMeter()));
        player.prepare(new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(item.getTvURL())));
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.release();
    }
}
