/*
 * Drives the playlist screens under Robolectric against the local API stub: the list of playlists
 * (Playlists), reached through a chip on YoutubeMainActivity, and one playlist's videos
 * (PlayListItems). loaded must run before tapRow, which finds its row in the layout that loaded's
 * call to rows() makes. started consumes each started intent, so a second call giving null proves
 * that a tap opened one screen only.
 */
package com.zalveno.mindful;

import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.rows;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.started;
import static com.zalveno.mindful.Screens.tapRow;
import static com.zalveno.mindful.Screens.waitFor;
import static com.zalveno.mindful.YoutubeTest.loaded;
import static com.zalveno.mindful.YoutubeTest.pull;
import static com.zalveno.mindful.YoutubeTest.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.Chip;
import com.zalveno.mindful.youtube.PlayListItems;
import com.zalveno.mindful.youtube.Playlists;
import com.zalveno.mindful.youtube.YoutubeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    /**
     * Checking the playlist5 chip makes the channel screen start the playlists screen; follow
     * fails if nothing was started, and otherwise sets up the started Activity with its intent.
     */
    static Activity playlists() {
        Activity videos = start(YoutubeMainActivity.class, new Intent());
        ((Chip) videos.findViewById(R.id.playlist5)).setChecked(true);
        return follow(videos);
    }

    /**
     * Taps row 2 while a pull is still refreshing and again after the reload; each time exactly
     * one intent must be started, and the reloaded list must hold the three titles once, not
     * appended to the old rows.
     */
    @Test
    public void playlistsAreListedOnceAndOneTapOpensOnePlaylistDuringAndAfterARefresh() throws Exception {
        Activity playlists = playlists();
        List<String> titles = List.of("Meditatie", "Ademhaling", "Slapen");
        assertEquals(titles, loaded(playlists, R.id.all_playlists));
        pull(playlists);
        // Row 2 is the third title, Slapen, so the intent must carry that playlist's id and title
        // as extras.
        tapRow(playlists.findViewById(R.id.all_playlists), 2);
        Intent playlist = started(playlists);
        assertNull(started(playlists));
        assertEquals("PLmindfulSlapen", playlist.getStringExtra("playlist_id"));
        assertEquals("Slapen", playlist.getStringExtra("playlist_title"));
        assertEquals(titles, loaded(playlists, R.id.all_playlists));
        tapRow(playlists.findViewById(R.id.all_playlists), 2);
        assertNotNull(started(playlists));
        assertNull(started(playlists));
    }

    @Test
    public void aPlaylistShowsItsTitleAndVideos() throws Exception {
        Activity playlists = playlists();
        loaded(playlists, R.id.all_playlists);
        tapRow(playlists.findViewById(R.id.all_playlists), 0);
        Activity videos = follow(playlists);
        assertEquals("Meditatie", ((AppCompatActivity) videos).getSupportActionBar().getTitle());
        assertEquals(List.of("Bodyscan", "Wandelmeditatie"), loaded(videos, R.id.youtube_videos_list));
        assertEquals(List.of("01:02:05", "12:30"), rows(videos.findViewById(R.id.youtube_videos_list), R.id.duration));
        assertEquals("Orient News - 2024-05-12  19:30:00", rows(videos.findViewById(R.id.youtube_videos_list), R.id.published).get(0));
        pull(videos);
        // Row 1, Wandelmeditatie, is tapped during the pull's refresh and must start exactly one
        // intent with its video id.
        tapRow(videos.findViewById(R.id.youtube_videos_list), 1);
        assertEquals("mfLoop00005", started(videos).getStringExtra("video_id"));
        assertNull(started(videos));
        loaded(videos, R.id.youtube_videos_list);
        tapRow(videos.findViewById(R.id.youtube_videos_list), 1);
        assertNotNull(started(videos));
        assertNull(started(videos));
        // Opened again later, the video screen lists the channel, not the last playlist.
        assertEquals(YoutubeTest.CHANNEL, loaded(start(YoutubeMainActivity.class, new Intent()), R.id.youtube_videos_list));
    }

    @Test
    public void screensLoadedWithoutNetworkOrForAPlaylistThatIsGoneCanRefresh() throws Exception {
        // Both screens start with no active network, so their first loads cannot run; the previous
        // network is kept and restored so that the pulls below load.
        NetworkInfo network = setNetwork(null);
        Activity playlists = start(Playlists.class, new Intent());
        Activity videos = start(PlayListItems.class, playlist("PLmindfulSlapen"));
        setNetwork(network);
        pull(playlists);
        assertEquals(List.of("Meditatie", "Ademhaling", "Slapen"), loaded(playlists, R.id.all_playlists));
        pull(videos);
        assertEquals(List.of("Rustig in slaap vallen"), loaded(videos, R.id.youtube_videos_list));
        // PLweg is not in the stub's data, so its items answer 404; the failed load must still
        // hide the progress bar, and a pull after it must end with the swipe no longer refreshing.
        Activity gone = start(PlayListItems.class, playlist("PLweg"));
        SwipeRefreshLayout swipe = gone.findViewById(R.id.swiperefresh);
        waitFor(() -> gone.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        pull(gone);
        waitFor(() -> gone.findViewById(R.id.progress_bar).getVisibility() == View.GONE && !swipe.isRefreshing());
    }

    /**
     * Builds the intent the playlists screen would send, with the id in both playlist_id and
     * playlist_title.
     */
    static Intent playlist(String id) {
        return new Intent().putExtra("playlist_id", id).putExtra("playlist_title", id);
    }

    @Test
    public void withoutItsExtrasThePlaylistScreenCloses() {
        Activity videos = start(PlayListItems.class, new Intent());
        assertEquals("invalid playlist id", ShadowToast.getTextOfLatestToast());
        assertTrue(videos.isFinishing());
    }
}
