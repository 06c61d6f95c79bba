package com.zalveno.mindful;

import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.rows;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.started;
import static com.zalveno.mindful.Screens.tapRow;
import static com.zalveno.mindful.YoutubeTest.loaded;
import static com.zalveno.mindful.YoutubeTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.zalveno.mindful.youtube.PlayListItems;
import com.zalveno.mindful.youtube.YoutubeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    static Activity playlists() {
        Activity videos = start(YoutubeMainActivity.class, new Intent());
        ((Chip) videos.findViewById(R.id.playlist5)).setChecked(true);
        return follow(videos);
    }

    @Test
    public void playlistsAreListedOnceAndOneTapOpensOnePlaylist() throws Exception {
        Activity playlists = playlists();
        List<String> titles = List.of("Meditatie", "Ademhaling", "Slapen");
        assertEquals(titles, loaded(playlists, R.id.all_playlists));
        pull(playlists);
        assertEquals(titles, loaded(playlists, R.id.all_playlists));
        tapRow(playlists.findViewById(R.id.all_playlists), 2);
        Intent playlist = started(playlists);
        assertNull(started(playlists));
        assertEquals("PLmindfulSlapen", playlist.getStringExtra("playlist_id"));
        assertEquals("Slapen", playlist.getStringExtra("playlist_title"));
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
        loaded(videos, R.id.youtube_videos_list);
        tapRow(videos.findViewById(R.id.youtube_videos_list), 1);
        assertEquals("mfLoop00005", started(videos).getStringExtra("video_id"));
        assertNull(started(videos));
        // Opened again later, the video screen lists the channel, not the last playlist.
        assertEquals(YoutubeTest.CHANNEL, loaded(start(YoutubeMainActivity.class, new Intent()), R.id.youtube_videos_list));
    }

    @Test
    public void withoutItsExtrasThePlaylistScreenCloses() {
        Activity videos = start(PlayListItems.class, new Intent());
        assertEquals("invalid playlist id", ShadowToast.getTextOfLatestToast());
        assertTrue(videos.isFinishing());
    }
}
