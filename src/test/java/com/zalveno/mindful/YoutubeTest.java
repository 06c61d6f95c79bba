/*
 * Tests the YouTube channel screen, YoutubeMainActivity, under Robolectric against the local API
 * stub: its video list, the playlist chips, refresh, the detail screen, subscribing and loading
 * without a network. The helpers loaded, pull and setNetwork are shared with PlaylistsTest. loaded
 * waits until a load ends and lays the list out, which tapRow and findViewByPosition need before
 * they can reach a row.
 */
package com.zalveno.mindful;

import static com.zalveno.mindful.Screens.assertOpens;
import static android.os.Looper.getMainLooper;
import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.rows;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.started;
import static com.zalveno.mindful.Screens.tap;
import static com.zalveno.mindful.Screens.tapRow;
import static com.zalveno.mindful.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.chip.Chip;
import com.zalveno.mindful.activities.MenuPage;
import com.zalveno.mindful.utils.Constants;
import com.zalveno.mindful.youtube.VideoDetail;
import com.zalveno.mindful.youtube.YoutubeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubeTest {

    /**
     * The full channel list in the order the screen shows it; PlaylistsTest also expects it when
     * the screen is opened afresh.
     */
    static final List<String> CHANNEL = List.of("Bodyscan", "Drie minuten ademruimte", "Rustig in slaap vallen", "Wandelmeditatie");

    /** The list's titles once a load has ended (its progress bar hidden). */
    static List<String> loaded(Activity screen, int listId) {
        // waitFor gives up after 400 rounds of 10 ms of looper time plus a 25 ms sleep, so a load
        // has at least 10 s of real time.
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // rows lays the list out at 480 by 4000 pixels, so each row must fit within that height to
        // have a view.
        return rows(screen.findViewById(listId), R.id.title);
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    static void pull(Activity screen) throws Exception {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swiperefresh);
        // mListener is SwipeRefreshLayout's private field that holds the screen's
        // OnRefreshListener. setRefreshing(true) alone does not call that listener, so the test
        // shows the spinner and calls onRefresh itself, as a finger's pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Sets the active network, null for none, and gives the one before. */
    static NetworkInfo setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection; the returned value lets the test
        // put the old one back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return before;
    }

    static Activity channel() {
        Activity menu = start(MenuPage.class, new Intent());
        tap(menu, "YouTube");
        return follow(menu);
    }

    @Test
    public void theChannelsVideosAreListedWithThumbnailAndDuration() {
        Activity videos = channel();
        assertEquals(CHANNEL, loaded(videos, R.id.youtube_videos_list));
        RecyclerView list = videos.findViewById(R.id.youtube_videos_list);
        // Durations are padded to two digits and show hours only for a video of an hour or longer:
        // 01:02:05 against 04:07.
        assertEquals(List.of("01:02:05", "04:07", "25:00", "12:30"), rows(list, R.id.duration));
        assertEquals("Gepubliceerd op  2024-05-12,  19:30:00", rows(list, R.id.published).get(0));
        NetworkImageView thumbnail = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.thumbnail);
        waitFor(() -> thumbnail.getDrawable() != null);
    }

    @Test
    public void playlistChipsListTheirVideosAndRefreshGoesBack() throws Exception {
        Activity videos = channel();
        loaded(videos, R.id.youtube_videos_list);
        Chip meditation = videos.findViewById(R.id.playlist1);
        meditation.setChecked(true);
        // Checking playlist1 lists only that playlist's two videos; unchecking it brings back the
        // whole channel.
        assertEquals(List.of("Bodyscan", "Wandelmeditatie"), loaded(videos, R.id.youtube_videos_list));
        meditation.setChecked(false);
        assertEquals(CHANNEL, loaded(videos, R.id.youtube_videos_list));
        ((Chip) videos.findViewById(R.id.playlist2)).setChecked(true);
        assertEquals(List.of("Drie minuten ademruimte"), loaded(videos, R.id.youtube_videos_list));
        // A pull with playlist2 checked reloads the whole channel and clears the chip.
        pull(videos);
        assertEquals(CHANNEL, loaded(videos, R.id.youtube_videos_list));
        assertFalse(((Chip) videos.findViewById(R.id.playlist2)).isChecked());
        ((Chip) videos.findViewById(R.id.playlist5)).setChecked(true);
        // playlist5 does not filter the list: it starts the Playlists screen.
        assertOpens("Playlists", started(videos));
    }

    @Test
    public void oneTapOpensOneDetailScreenDuringAndAfterARefresh() throws Exception {
        Activity videos = channel();
        loaded(videos, R.id.youtube_videos_list);
        pull(videos);
        // Row 1 is tapped while the pull's reload is running and must still give the intent for
        // that row's video.
        tapRow(videos.findViewById(R.id.youtube_videos_list), 1);
        assertEquals("mfAdem00001", started(videos).getStringExtra("video_id"));
        loaded(videos, R.id.youtube_videos_list);
        tapRow(videos.findViewById(R.id.youtube_videos_list), 1);
        Intent detail = started(videos);
        assertNull(started(videos));
        assertEquals("mfAdem00001", detail.getStringExtra("video_id"));
        // The detail screen is built from the intent the tap started, and its watch button opens
        // the video's page by ACTION_VIEW.
        Activity screen = start(VideoDetail.class, detail);
        assertEquals("Drie minuten ademruimte", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("04:07", ((TextView) screen.findViewById(R.id.duration)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.published)).getText().toString().startsWith("Gepubliceerd op  2024-03-01"));
        tap(screen, "Bekijk op YouTube");
        assertOpens(Intent.ACTION_VIEW + " https://www.youtube.com/watch?v=mfAdem00001", started(screen));
    }

    @Test
    public void subscribeOpensTheChannelPage() {
        Activity videos = channel();
        videos.findViewById(R.id.subscribe_channel).performClick();
        Activity subscribe = follow(videos);
        assertOpens(Intent.ACTION_VIEW + " https://www.youtube.com/channel/UCmindfulKanaal00000001a?sub_confirmation=1",
                started(subscribe));
        // The subscribe screen starts the channel page with sub_confirmation=1 and finishes itself
        // at once.
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void aLoadWithoutNetworkOrThatFailsLeavesTheListReadyToRefresh() throws Exception {
        NetworkInfo network = setNetwork(null);
        YoutubeMainActivity videos = start(YoutubeMainActivity.class, new Intent());
        // With no network the screen shows the Geen verbinding alert; after half a second and an
        // idled looper the list still has no adapter, so nothing was loaded.
        assertEquals("Geen verbinding", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertNull(((RecyclerView) videos.findViewById(R.id.youtube_videos_list)).getAdapter());
        setNetwork(network);
        pull(videos);
        assertEquals(CHANNEL, loaded(videos, R.id.youtube_videos_list));
        // A playlist that is gone: the API answers 404, and the rows shown stay.
        Constants.MAIN_URL = Constants.PLAYLIST_BASE_URL + "PLweg";
        // MAIN_URL is set just before networkCall is called directly, with no refresh gesture; the
        // earlier rows must survive the failed load.
        videos.networkCall();
        assertEquals(CHANNEL, loaded(videos, R.id.youtube_videos_list));
    }
}
