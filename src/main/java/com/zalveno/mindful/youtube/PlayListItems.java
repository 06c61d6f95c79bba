/*
 * Shows the videos of one playlist whose id and title arrive as intent extras. Loading takes two
 * chained GET requests: networkCall fetches the playlist items from the static Constants.MAIN_URL,
 * parseJSON turns them into YoutubeVideoModel rows, and fetchVideoDuration asks for every row's
 * duration in one request before setAdapter shows the list. The progress bar stays visible from
 * the start of a load until the list is set or a step fails. Its visibility also serves as the
 * flag that keeps a pull-to-refresh from starting a second load. Tapping a row opens VideoDetail
 * with that video's fields.
 */
package com.zalveno.mindful.youtube;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonArray;
import com.zalveno.mindful.R;
import com.zalveno.mindful.activities.MenusActivity;
import com.zalveno.mindful.adapter.YoutubeVideoAdapter;
import com.zalveno.mindful.utils.Constants;
import com.zalveno.mindful.utils.RecyclerItemClickListener;
import com.zalveno.mindful.utils.Utility;
import com.zalveno.mindful.utils.YoutubeVideoModel;

import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayListItems extends MenusActivity {

    private JsonArray itemsArray;
    /**
     * Visible while a load runs; the refresh listener reads it to tell whether one is already in
     * progress.
     */
    private ProgressBar pb;
    private SwipeRefreshLayout swipeRefreshLayout;

    private RecyclerView youtubeVideos;
    /**
     * Rebuilt empty by each networkCall, filled by parseJSON, read by fetchVideoDuration to build
     * the id list, then handed to a new adapter by setAdapter.
     */
    private List<YoutubeVideoModel> youtubeVideosList;
    private YoutubeVideoAdapter youtubeVideoAdapter;
    private String playlistId, playlistTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list_items);

        init();
    }

    /**
     * Reads the extras, points the static MAIN_URL at this playlist, sets up the toolbar and
     * views, then starts the first load.
     */
    private void init() {
        if (getIntent().hasExtra(getString(R.string.playlist_id))) {
            Log.d("mainurlisee", "playlistid yes");
            playlistId = getIntent().getStringExtra(getString(R.string.playlist_id));
            // MAIN_URL is a static field, and networkCall reads the URL from there rather than
            // from playlistId, so it must be set before the first load.
            Constants.MAIN_URL = Constants.PLAYLIST_BASE_URL + playlistId;
        } else {
            Log.d("mainurlisee", "playlistid no");
            Toast.makeText(this, "invalid playlist id", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (getIntent().hasExtra(getString(R.string.playlist_title))) {
            Log.d("mainurlisee", "playlisttitle yes");
            playlistTitle = getIntent().getStringExtra(getString(R.string.playlist_title));
            Constants.MAIN_URL = Constants.PLAYLIST_BASE_URL + playlistId;
        } else {
            Log.d("mainurlisee", "playlisttitle no");
            Toast.makeText(this, "invalid playlist id", Toast.LENGTH_SHORT).show();
            finish();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(playlistTitle);
        // Tints the up arrow white so it stands out on the toolbar.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        youtubeVideos = findViewById(R.id.youtube_videos_list);
        pb = findViewById(R.id.progress_bar);

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        // The first load starts at once; a pull-to-refresh later repeats the same call.
        networkCall();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A visible progress bar means a load is still running, so the pull is ignored
                // instead of sending a second request.
                if (pb.getVisibility() != View.VISIBLE) {
                    networkCall();
                }
            }
        });
    }

    /**
     * Each call adds to the app's RequestQueue. With no connection, only the connection-loss dialog
     * is shown and nothing is fetched.
     */
    public void networkCall() {
        Log.d("mainurlisee", Constants.MAIN_URL);
        pb.setVisibility(View.VISIBLE);

        if (Utility.haveNetworkConnection(this)) {
            // A fresh list for each load keeps rows from an earlier load from appearing twice.
            youtubeVideosList = new LinkedList<>();

            // Volley delivers both listeners on the main thread, so they can update views
            // directly.
            RequestQueue queue = Utility.requestQueue(this);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
                    Constants.MAIN_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("cardetailscreenresponse243", response);
                            // The progress bar stays visible here; setAdapter hides it later, or
                            // parseJSON does when it fails.
                            parseJSON(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error.Response", error.toString());
                            // Clearing both indicators lets the next pull-to-refresh start a new
                            // load.
                            pb.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
            );
            queue.add(stringRequest);
        } else {
            pb.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            // No request is made, so youtubeVideosList and the shown rows keep their earlier
            // contents.
            Utility.connectionLossDialog(this);
        }
    }

    /**
     * A missing required field throws out of the loop. The exception is logged and ends the busy
     * state, so fetchVideoDuration is not reached and no adapter is set for that response.
     */
    private void parseJSON(String response) {

        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // Each entry must carry snippet.resourceId.videoId, publishedAt, title,
                // description and thumbnails.
                JSONArray itemArray = jsonObject.getJSONArray(getString(R.string.items));

                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObject = itemArray.getJSONObject(i);

                    JSONObject itemSnippetObj = itemObject.getJSONObject(getString(R.string.snippet));
                    JSONObject itemResourceIdsObj = itemSnippetObj.getJSONObject(getString(R.string.resourceId));
                    String videoId = itemResourceIdsObj.getString(getString(R.string.videoId));

                    String videoPublishedDate = itemSnippetObj.getString(getString(R.string.publishedAt));
                    int indexT = videoPublishedDate.indexOf('T');
                    int indexZ = videoPublishedDate.indexOf('Z');
                    // Keeps the text before 'T', then two spaces, then the text between 'T' and
                    // 'Z', so a value shaped D T clock Z becomes D, two spaces and the clock. If
                    // either letter is absent, indexOf gives -1, substring throws, and the outer
                    // catch drops the whole response.
                    videoPublishedDate = videoPublishedDate.substring(0, indexT) + "  " + videoPublishedDate.substring(indexT + 1, indexZ);

                    String videoTitle = itemSnippetObj.getString(getString(R.string.title));
                    String videoDescription = itemSnippetObj.getString(getString(R.string.description));

                    // Only &quot; entities are replaced, and only when the title contains quot; a
                    // description that has them is left as it is if the title has none.
                    if (videoTitle.contains("quot")) {
                        videoTitle = videoTitle.replaceAll("&quot;", "\"");
                        videoDescription = videoDescription.replaceAll("&quot;", "\"");
                        Log.d("titjlevijdeosiijj", videoTitle);
                        Log.d("titjlevijdeosiijj", videoDescription);
                    }

                    JSONObject itemThumbnailObj = itemSnippetObj.getJSONObject(getString(R.string.thumbnails));
                    JSONObject itemHighObj;
                    String videoThumbnail;

                    // items without a high-resolution thumbnail are skipped
                    try {
                        itemHighObj = itemThumbnailObj.getJSONObject(getString(R.string.high_));
                        videoThumbnail = itemHighObj.getString(getString(R.string.url));
                    } catch (Exception e) {
                        continue;
                    }

                    // The duration starts as 3:40 and keeps that value unless fetchVideoDuration's
                    // response lists this id.
                    YoutubeVideoModel youtubeVideoModel = new YoutubeVideoModel(videoId, videoTitle, videoDescription, videoThumbnail, "3:40", videoPublishedDate, "Orient News - " + videoPublishedDate);
                    youtubeVideosList.add(youtubeVideoModel);

                    Log.d("video_detail_json", "Here's video detail: " +
                            "\nvideo id: " + videoId +
                            "\n video title: " + videoTitle +
                            " \n video description: " + videoDescription +
                            "\n videopublished date: " + videoPublishedDate +
                            "\n thumbnail: " + videoThumbnail);
                }
                // Called even when every item was skipped; the duration request then carries no
                // ids.
                fetchVideoDuration();
            } else {
                Toast.makeText(this, "server error", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exception) {
            Log.d("getting_exception", exception.toString());
            pb.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    //get duration for each video and set each video object to display values
    public void fetchVideoDuration () {
        // Resetting to the base URL first keeps ids from an earlier load from piling up in this
        // static field.
        Constants.VIDEO_DURATION_BASE_URL = Constants.VIDEO_DURATION_URL;

        // Joins the ids with commas and no trailing comma. For ids a, b and c the URL ends in
        // a,b,c; with an empty list the base URL is sent unchanged.
        for (int i = 0; i < youtubeVideosList.size(); i++) {
            if (i == (youtubeVideosList.size() - 1)) {
                Constants.VIDEO_DURATION_BASE_URL = Constants.VIDEO_DURATION_BASE_URL.concat(youtubeVideosList.get(i).getVideoID());
            } else {
                Constants.VIDEO_DURATION_BASE_URL = Constants.VIDEO_DURATION_BASE_URL.concat(youtubeVideosList.get(i).getVideoID() + ",");
            }
        }

        Log.d("urlvideoduration", Constants.VIDEO_DURATION_BASE_URL);

        RequestQueue queue = Utility.requestQueue(this);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
                Constants.VIDEO_DURATION_BASE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("cardetailscreenresponse", response);

                        // Only the swipe indicator is cleared here; setAdapter hides the progress
                        // bar.
                        swipeRefreshLayout.setRefreshing(false);

                        if (response != null) {
                            try {
                                // Each item needs id and contentDetails.duration; a missing field
                                // throws to the empty catch below and ends the loop early.
                                JSONArray jsonArray = new JSONObject(response).getJSONArray(getString(R.string.items));

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject contDetailsObj = jsonArray.getJSONObject(i).getJSONObject(getString(R.string.contentDetails));
                                    String isoDuration = contDetailsObj.getString(getString(R.string.duration));

                                    // Duration.parse reads an ISO-8601 duration. For PT1H2M3S,
                                    // seconds is 3723, which gives HH 1, MM 2, SS 3 and the text
                                    // 01:02:03. For PT4M5S, seconds is 245, and as HH is 0 the
                                    // text is 04:05.
                                    Duration duration = Duration.parse(isoDuration);
                                    long seconds = duration.getSeconds();
                                    long HH = seconds / 3600;
                                    long MM = (seconds % 3600) / 60;
                                    long SS = seconds % 60;

                                    String timeInString;
                                    if (HH > 0)
                                        timeInString = String.format("%02d:%02d:%02d", HH, MM, SS);
                                    else {
                                        timeInString = String.format("%02d:%02d", MM, SS);
                                    }


                                    // Durations are assigned by id, as the response leaves out
                                    // videos it can't give, such as private or deleted ones.
                                    for (YoutubeVideoModel video : youtubeVideosList) {
                                        if (video.getVideoID().equals(jsonArray.getJSONObject(i).getString(getString(R.string.id))))
                                            video.setVideoDuration(timeInString);
                                    }
                                    Log.d("videodurationis", "\n " + "seconds " + timeInString);
                                }
                            } catch (Exception e) {
                            }
                            // Reached even when parsing stopped partway, because the empty catch
                            // swallows the error. Videos matched before that point keep their new
                            // durations and the rest keep 3:40.
                            setAdapter();
                        } else {
                            Toast.makeText(PlayListItems.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                        // Without durations the videos keep their default one.
                        swipeRefreshLayout.setRefreshing(false);
                        setAdapter();
                    }
                }
        );
        queue.add(stringRequest);
    }

    /**
     * Each call builds a new adapter over the current youtubeVideosList and hides the progress
     * bar, which ends the busy state that blocks refresh.
     */
    private void setAdapter() {
        Log.d("debugging_error", "Setting adapter");
        pb.setVisibility(View.GONE);
        // True only on the first call, before any adapter was stored; it decides whether the click
        // listener is attached.
        boolean firstLoad = youtubeVideoAdapter == null;
        youtubeVideoAdapter = new YoutubeVideoAdapter(youtubeVideosList, this);
        youtubeVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        youtubeVideos.setItemAnimator(new DefaultItemAnimator());
        youtubeVideos.setAdapter(youtubeVideoAdapter);

        // Added once: the listener reads the current adapter when a row is tapped.
        if (firstLoad) youtubeVideos.addOnItemTouchListener(new RecyclerItemClickListener(this, youtubeVideos, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PlayListItems.this, VideoDetail.class);
                // Position indexes the adapter's list, the rows shown, which a load in progress has
                // not replaced yet.
                YoutubeVideoModel video = youtubeVideoAdapter.getItem(position);
                // Keys are string resources, so VideoDetail has to read the same resource names to
                // get these values.
                intent.putExtra(getString(R.string.video_id), video.getVideoID());
                intent.putExtra(getString(R.string.video_title), video.getVideoTitle());
                intent.putExtra(getString(R.string.video_description), video.getVideoDescription());
                intent.putExtra(getString(R.string.video_duration), video.getVideoDuration());
                intent.putExtra(getString(R.string.video_views), video.getVideoViews());
                intent.putExtra(getString(R.string.video_published_date), video.getVideoPublishedDate());

                startActivity(intent);
                // Slides the new screen in from the right while this one moves to the left.
                overridePendingTransition(R.anim.signin_incoming_screen_right_to_mean_position, R.anim.signin_current_screen_move_mean_to_left);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("lifecycle", "onstop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("lifecycle", "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle", "ondestroy");
    }

    @Override
    public void onResume() {
        // Logs the static URLs, which hold the values last written into them by a load.
        super.onResume();
        Log.d("lifecycle", "onresume is called");
        Log.d("lifecycle", "Main URL " + Constants.MAIN_URL);
        Log.d("lifecycle", "Video Base URL " + Constants.VIDEO_DURATION_BASE_URL);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the up arrow included, closes the screen; the superclass result is
        // not used and true is always returned.
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
