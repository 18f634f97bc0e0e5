/*
 * Exercises MainActivity's tabs against the sample playlist: the ad slot in the Home list, the
 * empty state after a failed download, favourites, opening the player from each list, the
 * saved-channel strip, the About text and the rating dialog. Most tests begin with startHome,
 * whose filters give the five rows France 2, France 3, France 5, Arte and France 24, and they use
 * Launcher.front to see which activity is showing.
 */
package com.brimerel.francetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimerel.francetv.iptv.ExoPlayerActivity;
import com.brimerel.francetv.iptv.M3UItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


public class MainScreenTest extends AppTest {
    private MainActivity main;

    /**
     * MainActivity as the splash leaves it with the sample filters, its Home list filled.
     */
    private void startHome() throws Exception {
        // Set before the activity is built, as the splash leaves them.
        MainActivity.filters.addAll(java.util.Arrays.asList("France", "Arte"));
        main = startMain();
        until(() -> row(0) != null);
    }

    private RecyclerView.ViewHolder row(int position) {
        // Null until the RecyclerView has laid out and bound that position, which is what
        // startHome waits for.
        return ((RecyclerView) main.findViewById(R.id.frame).findViewById(R.id.rec_list)).findViewHolderForAdapterPosition(position);
    }

    private void tab(int id) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // The condition never holds, so this always runs the full half second, letting the
        // fragment swap and its loads settle.
        Launcher.runUntil(() -> false, 500);
    }

    /**
     * The player opened last, and the address it plays.
     */
    private String playing() throws Exception {
        until(() -> Launcher.front instanceof ExoPlayerActivity);
        Player player = ((PlayerView) Launcher.front.findViewById(R.id.player_view)).getPlayer();
        // Reads the address prepared on the player, which the tests compare with the channel's
        // stream address.
        return player.getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void everyThirdRowHoldsTheAdSlot() throws Exception {
        startHome();
        assertEquals(5, Launcher.home().list.size());
        assertFalse(shown(row(0).itemView.findViewById(R.id.native_ad)));
        assertFalse(shown(row(1).itemView.findViewById(R.id.native_ad)));
        // Position 2, the third row, shows the native_ad container while native_mna stays hidden,
        // and the row still carries its channel.
        assertTrue(shown(row(2).itemView.findViewById(R.id.native_ad)));
        assertFalse(shown(row(2).itemView.findViewById(R.id.native_mna)));
        assertEquals("France 5", ((TextView) row(2).itemView.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void failedDownloadShowsTheEmptyAnimation() throws Exception {
        // With the playlist gone the download fails, so the list hides and the animation shows.
        serve("iptv/countries/fr.m3u", null);
        main = startMain();
        until(() -> !shown(Launcher.home().recList));
        assertTrue(shown(Launcher.home().lottieAnimationView));
    }

    @Test
    public void heartTogglesTheChannelInFavorites() throws Exception {
        startHome();
        row(1).itemView.findViewById(R.id.fav_btn).performClick();
        tab(R.id.navigation_favorites);
        until(() -> !shown(main.findViewById(R.id.emptyanim)));
        RecyclerView favorites = main.findViewById(R.id.rec_list);
        until(() -> favorites.getChildCount() == 1);
        TextView title = favorites.getChildAt(0).findViewById(R.id.title_tv);
        assertEquals("France 3", title.getText().toString());

        // Clicking the heart again removes the channel, and the tab is left and reopened so the
        // list is rebuilt from the stored favourites.
        favorites.getChildAt(0).findViewById(R.id.fav_btn).performClick();
        tab(R.id.navigation_home);
        tab(R.id.navigation_favorites);
        until(() -> shown(main.findViewById(R.id.emptyanim)));
    }

    @Test
    public void homeAndFavoritesClicksOpenThePlayer() throws Exception {
        startHome();
        M3UItem arte = Launcher.home().list.get(3);
        row(3).itemView.performClick();
        assertEquals(arte.getTvURL(), playing());

        // runUntil moved front to the player, so it is set back for the following waits on
        // MainActivity.
        Launcher.front = main;
        row(0).itemView.findViewById(R.id.fav_btn).performClick();
        tab(R.id.navigation_favorites);
        RecyclerView favorites = main.findViewById(R.id.rec_list);
        until(() -> favorites.getChildCount() == 1);
        favorites.getChildAt(0).performClick();
        // Only the path is checked, since the origin depends on the server port.
        assertTrue(playing().endsWith("/france2/index.m3u8"));
    }

    @Test
    public void savedStripShowsTheLastChannelAfterMoreThanFiveCounts() throws Exception {
        startHome();
        M3UItem arte = Launcher.home().list.get(3);
        row(3).itemView.performClick();
        playing();
        Launcher.front = main;
        tab(R.id.navigation_about);
        tab(R.id.navigation_home);
        assertFalse(shown(main.findViewById(R.id.rec_top)));
        // Up to four more About and Home round trips, stopping as soon as the strip has a row.
        for (int views = 0; views < 4 && ((RecyclerView) main.findViewById(R.id.rec_top)).getChildCount() == 0; views++) {
            tab(R.id.navigation_about);
            tab(R.id.navigation_home);
        }
        RecyclerView strip = main.findViewById(R.id.rec_top);
        until(() -> strip.getChildCount() == 1);
        assertTrue(shown(strip));
        assertEquals("Arte", ((TextView) strip.getChildAt(0).findViewById(R.id.text_title_tv)).getText().toString());
        strip.getChildAt(0).findViewById(R.id.playb).performClick();
        assertEquals(arte.getTvURL(), playing());
    }

    @Test
    public void aboutTabShowsTheVersion() throws Exception {
        main = startMain();
        tab(R.id.navigation_about);
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) main.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void ratingDialogOpensTheStoreOrAMail() throws Exception {
        main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling directly instead of calling runUntil keeps the implicit intent in the queue for
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.brimerel.francetv", rate.getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
    }
}
