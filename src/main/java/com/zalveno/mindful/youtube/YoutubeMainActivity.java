/*
 * Loads a list of videos with Volley, either the channel's videos or one playlist chosen by a
 * chip, and shows it in a RecyclerView whose rows open VideoDetail. A load runs in two steps:
 * networkCall fetches the list and parseJSON turns each item into a YoutubeVideoModel, then
 * fetchVideoDuration asks for all collected ids in one request and writes formatted durations back
 * before setAdapter shows the rows. Shared state is split between static URL fields in Constants
 * and isPlaylist, which tells parseJSON where each item keeps its video id. The three playlist
 * chips and pull-to-refresh start a load only while none is running; the fifth chip opens the
 * Playlists screen instead.
 */
package com.zalveno.mindful.youtube;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.Chip;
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

/**
 * Lists a channel's uploads or one playlist and opens a detail screen per video. The progress bar
 * doubles as the busy flag: shown by networkCall, hidden by setAdapter or when the load fails.
 */
public class YoutubeMainActivity extends MenusActivity{
    private RecyclerView youtubeVideos;
    private JSONArray itemsArray;
    private YoutubeVideoAdapter youtubeVideoAdapter;
    /**
     * Filled by the load in progress: networkCall replaces it, parseJSON adds to it,
     * fetchVideoDuration updates its durations and setAdapter hands it to a new adapter.
     */
    private List<YoutubeVideoModel> youtubeVideosList;
    private ProgressBar pb;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    private ImageView subscribeChannel;
    /**
     * playlist1, playlist2 and playlist4 each select a playlist to load; playlist5 opens the
     * Playlists screen and never starts a load here.
     */
    private Chip playlist1,playlist2,playlist4,playlist5;
    /**
     * True while a playlist URL is loaded; parseJSON then reads each id from snippet.resourceId
     * instead of the item's own id object.
     */
    private boolean isPlaylist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar exists only after setSupportActionBar, so these calls must follow
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Youtube Kanaal");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // getNavigationIcon returns the arrow that setDisplayHomeAsUpEnabled turned on above; it
        // is tinted white to stand out on the accent toolbar.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        subscribeChannel = findViewById(R.id.subscribe_channel);

        // init also starts the first load, so the views it looks up must exist, which
        // setContentView above ensures.
        init();
        if (!Utility.haveNetworkConnection(this)){
            Utility.connectionLossDialog(this);
        }
    }

    private void init() {
        youtubeVideos = findViewById(R.id.youtube_videos_list);
        pb = findViewById(R.id.progress_bar);
        // The subscribe icon opens the YoutubeChannel screen.
        subscribeChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YoutubeMainActivity.this,YoutubeChannel.class);
                startActivity(intent);
            }
        });
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load runs is ignored; its spinner then stays until the running
                // load stops it on success or failure.
                if (pb.getVisibility() != View.VISIBLE){
                    // The layout is refreshing at this point, so a chip listener fired by these
                    // calls takes its first branch and starts no load of its own; a chip that is
                    // already unchecked fires no listener at all.
                    playlist1.setChecked(false);
                    playlist2.setChecked(false);
                    playlist4.setChecked(false);
                    isPlaylist = false;
                    // A refresh always reloads the channel's videos, whichever playlist was shown
                    // before.
                    Constants.MAIN_URL = Constants.YOUTUBE_CHANNEL_VIDEOS;
                    networkCall();
                }
            }
        });
        // The chips are looked up only after this call. That holds because onRefresh and the chip
        // listeners can only fire once the user touches the screen. The first load is the
        // channel's videos, whatever a playlist screen left in MAIN_URL.
        Constants.MAIN_URL = Constants.YOUTUBE_CHANNEL_VIDEOS;
        networkCall();

        playlist1 = findViewById(R.id.playlist1);
        playlist2 = findViewById(R.id.playlist2);
        playlist4 = findViewById(R.id.playlist4);
        playlist5 = findViewById(R.id.playlist5);

        // All three playlist listeners share one pattern. While a load runs (bar not GONE) or a
        // refresh spins, a check is undone at once; that setChecked(false) fires the listener
        // again with isChecked false, which lands in the first branch again, so no load starts.
        // Otherwise checking loads that playlist and unchecking falls back through prepareURL.
        playlist1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(pb.getVisibility() != View.GONE || swipeRefreshLayout.isRefreshing()){
                    playlist1.setChecked(false);
                }else if(isChecked){
                    isPlaylist = true;
                    Constants.MAIN_URL = Constants.PLAYLIST_BASE_URL + Constants.PLAYLIST_1;
                    networkCall();
                }else{
                    // isPlaylist is cleared first; prepareURL sets it back if another playlist
                    // chip is still checked.
                    isPlaylist = false;
                    prepareURL();
                }
            }
        });
        playlist2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(pb.getVisibility() != View.GONE || swipeRefreshLayout.isRefreshing()){
                    playlist2.setChecked(false);
                }else if(isChecked){
                    isPlaylist = true;
                    Constants.MAIN_URL = Constants.PLAYLIST_BASE_URL + Constants.PLAYLIST_2;
                    networkCall();
                }else{
                    isPlaylist = false;
                    prepareURL();
                }
            }
        });
        playlist4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(pb.getVisibility() != View.GONE || swipeRefreshLayout.isRefreshing()){
                    playlist4.setChecked(false);
                }else if(isChecked) {
                    isPlaylist = true;
                    Constants.MAIN_URL = Constants.PLAYLIST_BASE_URL + Constants.PLAYLIST_4;
                    networkCall();
                }else{
                    isPlaylist = false;
                    prepareURL();
                }
            }
        });

        // isChecked is ignored, so both checking and unchecking this chip open Playlists; its
        // checked state is not changed here.
        playlist5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Intent intent = new Intent(YoutubeMainActivity.this,Playlists.class);
                startActivity(intent);
                overridePendingTransition(R.anim.signin_incoming_screen_right_to_mean_position,R.anim.signin_current_screen_move_mean_to_left);
            }
        });
    }
    /**
     * Chooses what follows the unchecking of a playlist chip. If another playlist chip is still
     * checked, only isPlaylist is restored and no load starts, so the rows on screen and MAIN_URL
     * stay as they are; with none checked the channel's videos are loaded.
     */
    public void prepareURL(){
        if(playlist1.isChecked() || playlist2.isChecked() || playlist4.isChecked()){
            Log.d("is_playlist_checked", "yes");
            isPlaylist = true;
        }else{
            Log.d("is_playlist_checked", "no");
            Constants.MAIN_URL = Constants.YOUTUBE_CHANNEL_VIDEOS;
            networkCall();
        }
        Log.d("mainurlis",Constants.MAIN_URL);
        Log.d("mainurlis","playlist is "+isPlaylist);
    }

    /**
     * Starts the first of two requests: the video list, then the durations in fetchVideoDuration.
     * The progress bar stays visible until the second request ends in setAdapter, or a load fails.
     */
    public void networkCall(){
        Log.d("mainurlis",Constants.MAIN_URL);
        pb.setVisibility(View.VISIBLE);
        if (Utility.haveNetworkConnection(this)){
            // A fresh list is made per load, so results never mix with the previous load. Click
            // handlers read the adapter's list, the rows shown, until setAdapter shows this one.
            youtubeVideosList = new LinkedList<>();
            Log.d("check_log","chcek log2");
            // Volley delivers both listeners on the main thread, so they can update the views
            // directly.
            RequestQueue requestQueue = Utility.requestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.MAIN_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("cardetailscreenresponse",response);
                    parseJSON(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error.Response", error.toString());
                    // A failed list request ends the load here: fetchVideoDuration is not reached
                    // and the rows already on screen stay.
                    pb.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            requestQueue.add(stringRequest);
        }else{
            Log.d("check_log","chcek log");
            // Offline, the busy state ends at once so chips and refresh work again, and the user
            // is told about the lost connection.
            pb.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            Utility.connectionLossDialog(this);
        }
    }
    /**
     * Builds one model per usable item of the list response, then hands over to
     * fetchVideoDuration. A missing key outside the inner try, such as items, snippet, publishedAt
     * or thumbnails, throws and aborts the whole parse.
     */
    private void parseJSON(String jsonData) {
        String videoId, videoName, videoDescription, videoPublishedDate, videoThumbnailUrl, videoDuration;
        JSONObject id, thumbnailsObject, videoSnippet;
        // With a null body only a toast is shown; the progress bar is left as it is.
        if (jsonData != null){
            try {
                // This literal is the id used whenever an item's id object has no videoId key.
                videoId = "idKhJq8aJ4u0s";
                videoName = null;
                videoDescription = null;
                videoPublishedDate = null;
                videoThumbnailUrl = null;
                videoDuration = null;

                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray itemsArray = jsonObject.getJSONArray(getString(R.string.items));
                for (int i=0; i<itemsArray.length(); i++){
                    JSONObject jsonItem = itemsArray.getJSONObject(i);
                    videoSnippet = jsonItem.getJSONObject(getString(R.string.snippet));
                    Log.d("logidis","iteration "+i);
                    // Playlist items carry the video id under snippet.resourceId; channel list
                    // items carry it in the item's own id object.
                    if(isPlaylist){
                        id = videoSnippet.getJSONObject(getString(R.string.resourceId));
                    }else {
                        id = jsonItem.getJSONObject(getString(R.string.id));
                        // The check is a substring match on the id object's JSON text, so any item
                        // whose id mentions channelId is dropped and gets no row.
                        if(jsonItem.getJSONObject(getString(R.string.id)).toString().contains("channelId")){
                            Log.d("logidis","log id is");
                            continue;
                        }
                    }

                    if (id.has(getString(R.string.videoId))){
                        Log.d("videoId","1 "+videoId);
                        videoId = id.getString(getString(R.string.videoId));
                    }else{
                        Log.d("videoId","2 "+videoId);
                        videoId = "idKhJq8aJ4u0s";
                    }

                    videoPublishedDate = videoSnippet.getString(getString(R.string.publishedAt));
                    // A value shaped like YYYY-MM-DDThh:mm:ssZ becomes "YYYY-MM-DD,  hh:mm:ss":
                    // the text before T, a comma and two spaces, then the text between T and Z.
                    // Without a T or Z, indexOf returns -1, substring throws and the whole parse
                    // stops.
                    int indexT = videoPublishedDate.indexOf('T');
                    int indexZ = videoPublishedDate.indexOf('Z');
                    videoPublishedDate = videoPublishedDate.substring(0,indexT)+",  "+videoPublishedDate.substring(indexT+1,indexZ);
                    videoName = videoSnippet.getString(getString(R.string.title));
                    videoDescription = videoSnippet.getString(getString(R.string.description));

                    // replaceAll takes a regex, but neither pattern holds a special character, so
                    // both act as literal replacements.
                    videoName = videoName.replaceAll(";quot&","\"");
                    videoDescription = videoDescription.replaceAll(";quot&","\"");

                    // The &quot; replacement runs on title and description together, and only when
                    // the title contains "quot"; a description alone with the entity keeps it.
                    if(videoName.contains("quot")){
                        videoName = videoName.replaceAll("&quot;", "\"");
                        videoDescription = videoDescription.replaceAll("&quot;", "\"");
                        Log.d("titjlevijdeosiijj",videoName);
                        Log.d("titjlevijdeosiijj",videoDescription);

                    }

                    // Only a missing "high" entry is caught by the inner try and skips just that
                    // item; a missing thumbnails object throws to the outer catch and stops the
                    // parse.
                    thumbnailsObject = videoSnippet.getJSONObject(getString(R.string.thumbnails));
                    try {
                        thumbnailsObject = thumbnailsObject.getJSONObject(getString(R.string.high_));
                        videoThumbnailUrl = thumbnailsObject.getString(getString(R.string.url));

                        // Every model starts with this duration; fetchVideoDuration overwrites it
                        // only for ids its reply covers.
                        videoDuration = "3:40";
                        // Two forms of the date go into the model: the bare formatted date and
                        // this label text built from it.
                        String publishedDate = "Gepubliceerd op  "+videoPublishedDate;

                        YoutubeVideoModel youtubeVideoModel = new YoutubeVideoModel(videoId, videoName, videoDescription, videoThumbnailUrl, videoDuration, videoPublishedDate, publishedDate);
                        youtubeVideosList.add(youtubeVideoModel);
                        Log.d("video_detail_json","Here's video detail: \n" +
                                "video id: "+videoId+"\n" +
                                " video title: "+videoName+" \n" +
                                " video description: "+videoDescription+"\n" +
                                "videopublished date: "+videoPublishedDate+"\n" +
                                "thumbnail: "+videoThumbnailUrl);
                    }catch (Exception e){
                        // items without a high-resolution thumbnail are skipped
                    }
                }
                // Reached only if the whole response parsed. After an exception the list is not
                // shown, and the busy state ends so that a chip or a refresh can load again.
                fetchVideoDuration();
            }catch (Exception e){
                Log.d("getting_exception",e.toString());
                pb.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }else{
            Toast.makeText(this, "server error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one URL from VIDEO_DURATION_URL followed by every collected id, comma separated, and
     * keeps it in the static VIDEO_DURATION_BASE_URL. The field is reset first so ids from an
     * earlier load are not appended again. For ids a, b and c the URL ends in "a,b,c". With an
     * empty list the bare base URL is requested. Either listener then calls setAdapter, unless the
     * success body is null, where only a toast is shown.
     */
    public void fetchVideoDuration(){
        Constants.VIDEO_DURATION_BASE_URL = Constants.VIDEO_DURATION_URL;

        for (int i=0; i<youtubeVideosList.size(); i++){
                // Only the last id is written without a trailing comma.
                if(i == youtubeVideosList.size() - 1)
                    Constants.VIDEO_DURATION_BASE_URL = Constants.VIDEO_DURATION_BASE_URL.concat(youtubeVideosList.get(i).getVideoID());
                else
                    Constants.VIDEO_DURATION_BASE_URL = Constants.VIDEO_DURATION_BASE_URL.concat(youtubeVideosList.get(i).getVideoID() + ",");
        }
        Log.d("urlvideoduration",Constants.VIDEO_DURATION_BASE_URL);
        RequestQueue requestQueue = Utility.requestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Constants.VIDEO_DURATION_BASE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("cardetailscreenresponse",response);
                // The refresh spinner is stopped here, or where the request fails.
                swipeRefreshLayout.setRefreshing(false);
                if(response != null){
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray arr = object.getJSONArray(getString(R.string.items));
                        JSONObject itemObj, contentDetailObj;
                        // Each reply item's duration goes to the listed videos with its id, as the
                        // reply leaves out videos it can't give.
                        for (int i=0; i<arr.length(); i++){
                            itemObj = arr.getJSONObject(i);
                            contentDetailObj = itemObj.getJSONObject(getString(R.string.contentDetails));

                            String durIso8601 = contentDetailObj.getString(getString(R.string.duration));
                            // Example: "PT1H2M5S" gives 3725 seconds, so hours 1, minutes 2,
                            // seconds 5 and the text "01:02:05"; "PT4M7S" gives 247 seconds and
                            // "04:07", as the hours part is left out when it is zero. A value
                            // Duration.parse rejects throws, which ends the loop; durations
                            // already written stay.
                            long totalSeconds = Duration.parse(durIso8601).getSeconds();

                            long hours = totalSeconds / 3600;
                            long minutes = (totalSeconds % 3600) / 60;
                            long seconds = totalSeconds % 60;

                            String time;
                            if(hours > 0){
                                time = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                            }else{
                                time  = String.format("%02d:%02d", minutes, seconds);
                            }
                            // Every listed video with a matching id gets the time, so duplicates
                            // of one id all receive it.
                            for (YoutubeVideoModel video : youtubeVideosList) {
                                if (video.getVideoID().equals(itemObj.getString(getString(R.string.id))))
                                    video.setVideoDuration(time);
                            }

                            Log.d("videodurationis","\n seconds "+time);
                        }
                    }catch (Exception e){
                        // videos keep their default duration
                    }
                    // Reached after a parse failure as well, so the list is shown with whatever
                    // durations were set.
                    setAdapter();
                }else{
                    Toast.makeText(YoutubeMainActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
                // Without durations the videos keep their default one.
                swipeRefreshLayout.setRefreshing(false);
                setAdapter();
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Ends the busy state and shows youtubeVideosList through a new adapter on every load; the
     * layout manager and item animator are set again each time as well.
     */
    private void setAdapter() {
        Log.d("debugging_error","Setting adapter");
        pb.setVisibility(View.GONE);
        // The adapter is null only until the first call, which keeps the touch listener below from
        // being added once per load.
        boolean firstLoad = youtubeVideoAdapter == null;
        youtubeVideoAdapter = new YoutubeVideoAdapter(youtubeVideosList, this);
        youtubeVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        youtubeVideos.setItemAnimator(new DefaultItemAnimator());
        youtubeVideos.setAdapter(youtubeVideoAdapter);
        // Added once: the listener reads the current adapter when a row is tapped.
        if (firstLoad) youtubeVideos.addOnItemTouchListener(new RecyclerItemClickListener(this, youtubeVideos, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(YoutubeMainActivity.this, VideoDetail.class);
                // Every value is read from the adapter's list, the rows shown, which a load in
                // progress has not replaced yet.
                YoutubeVideoModel video = youtubeVideoAdapter.getItem(position);
                // The extras are keyed by string resources, so VideoDetail must read them with the
                // same keys.
                intent.putExtra(getString(R.string.video_id), video.getVideoID());
                intent.putExtra(getString(R.string.video_title), video.getVideoTitle());
                intent.putExtra(getString(R.string.video_description), video.getVideoDescription());
                intent.putExtra(getString(R.string.video_duration), video.getVideoDuration());
                intent.putExtra(getString(R.string.video_views), video.getVideoViews());
                intent.putExtra(getString(R.string.video_published_date), video.getVideoPublishedDate());
                startActivity(intent);
                overridePendingTransition(R.anim.signin_incoming_screen_right_to_mean_position,R.anim.signin_current_screen_move_mean_to_left);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }
    /**
     * These lifecycle methods only log; nothing reloads on resume, so coming back from Playlists
     * or VideoDetail keeps the rows and chip states as they were.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("lifecycle","onstop");
    }
    @Override
    public void onPause() {
        super.onPause();
        Log.d("lifecycle","onPause");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle","ondestroy");
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("lifecycle","onresume is called");
        Log.d("lifecycle","isplaylist"+isPlaylist);
        Log.d("lifecycle","Main URL "+Constants.MAIN_URL);
        Log.d("lifecycle","Video Base URL "+Constants.VIDEO_DURATION_BASE_URL);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-as-up arrow, closes the screen; the superclass still
        // sees the item first and its result is ignored.
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }

}
