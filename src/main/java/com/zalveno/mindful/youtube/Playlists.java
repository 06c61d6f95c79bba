/*
 * Lists playlists fetched with one GET request to Constants.GET_CHANNEL_PLAYLISTS and opens
 * PlayListItems for the tapped one. fetchAllPlaylists shows the progress bar and sends the
 * request, parseJSON builds PlaylistsModel rows from the response, and setAdapter shows them. The
 * progress bar's visibility also serves as the in-progress flag that makes a pull-to-refresh wait
 * for the current load.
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
import com.zalveno.mindful.R;
import com.zalveno.mindful.activities.MenusActivity;
import com.zalveno.mindful.adapter.PlaylistAdapter;
import com.zalveno.mindful.utils.Constants;
import com.zalveno.mindful.utils.PlaylistsModel;
import com.zalveno.mindful.utils.RecyclerItemClickListener;
import com.zalveno.mindful.utils.Utility;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Playlists extends MenusActivity {

    /**
     * Replaced by an empty list at the start of each fetch, then filled by parseJSON before
     * setAdapter wraps it.
     */
    private List<PlaylistsModel> allPlaylists;
    private PlaylistAdapter playlistAdapter;
    private RecyclerView myAllPlaylists;
    private ProgressBar pb;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the items array of the last parsed response; only parseJSON reads it.
     */
    private JSONArray itemsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlists);

        init();
    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Playlists");
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        myAllPlaylists = findViewById(R.id.all_playlists);
        pb = findViewById(R.id.progress_bar);

        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        // The check ignores a pull while the progress bar shows a load in progress.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (pb.getVisibility() != View.VISIBLE) {
                    fetchAllPlaylists();
                }
            }
        });

        fetchAllPlaylists();
    }

    private void fetchAllPlaylists() {
        Log.d("mainurlis", Constants.GET_CHANNEL_PLAYLISTS);
        pb.setVisibility(View.VISIBLE);

        Log.d("playlist_debug", "yes fetching");
        if (Utility.haveNetworkConnection(this)) {
            // A fresh list for each fetch keeps rows from an earlier load from appearing twice.
            allPlaylists = new LinkedList<>();
            Log.d("playlist_debug", "yes have internet connection");
            RequestQueue queue = Utility.requestQueue(this);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
                    Constants.GET_CHANNEL_PLAYLISTS,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("cardetailscreenresponse", response);
                            swipeRefreshLayout.setRefreshing(false);
                            // Both indicators are cleared before parsing, so refresh stays usable
                            // even if parsing fails.
                            pb.setVisibility(View.GONE);
                            parseJSON(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error.Response", error.toString());
                            swipeRefreshLayout.setRefreshing(false);
                            pb.setVisibility(View.GONE);
                        }
                    }
            );
            queue.add(stringRequest);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            pb.setVisibility(View.GONE);
            // With no connection nothing is fetched and the current list stays on screen.
            Utility.connectionLossDialog(this);
        }
    }

    private void parseJSON(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // Each entry needs id, snippet.title and snippet.thumbnails. A missing one throws
                // to the outer catch, which only logs, so no adapter is set for that response.
                itemsArray = jsonObject.getJSONArray(getString(R.string.items));
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject itemObject = itemsArray.getJSONObject(i);

                    String playlistId = itemObject.getString(getString(R.string.id));

                    JSONObject snippetObj = itemObject.getJSONObject(getString(R.string.snippet));
                    String playlistTitle = snippetObj.getString(getString(R.string.title));

                    JSONObject thumbnailObj = snippetObj.getJSONObject(getString(R.string.thumbnails));
                    JSONObject standardObj;
                    String videoThumbnail;

                    // playlists without a standard thumbnail are skipped
                    try {
                        standardObj = thumbnailObj.getJSONObject(getString(R.string.standard));
                    } catch (Exception exp) {
                        Log.d("exceptionis", exp.toString());
                        continue;
                    }

                    // Only the lookup of standard is guarded, so a standard object without url
                    // throws out of the loop and the whole response is dropped.
                    videoThumbnail = standardObj.getString(getString(R.string.url));

                    Log.d("eachvalueis", playlistId + " " + playlistTitle + " " + videoThumbnail);

                    PlaylistsModel playlistsModel = new PlaylistsModel (playlistId, videoThumbnail, playlistTitle);
                    allPlaylists.add(playlistsModel);
                }
                Log.d("sizeis", allPlaylists.size()+" siz");
                // Runs even when every playlist was skipped, which shows an empty list.
                setAdapter();
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.d("exceptionsihetting", e.toString());
        }
    }

    /**
     * Builds a new adapter over allPlaylists for each load and hides the progress bar; the touch
     * listener is attached only on the first call, when no adapter was stored yet.
     */
    private void setAdapter() {
        Log.d("debugging_error", "Setting adapter");
        pb.setVisibility(View.GONE);
        boolean firstLoad = playlistAdapter == null;
        playlistAdapter = new PlaylistAdapter(allPlaylists, this);
        myAllPlaylists.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myAllPlaylists.setItemAnimator(new DefaultItemAnimator());
        myAllPlaylists.setAdapter(playlistAdapter);

        // Added once: the listener reads the current adapter when a row is tapped.
        if (firstLoad) myAllPlaylists.addOnItemTouchListener(new RecyclerItemClickListener(this, myAllPlaylists, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
                Intent intent = new Intent(Playlists.this, PlayListItems.class);
                // These keys must match the extras PlayListItems.init checks. If either is
                // missing, that screen finishes at once.
                // The row is read from the adapter, which a load in progress has not replaced yet.
                intent.putExtra(getString(R.string.playlist_id), playlistAdapter.getItem(position).getPlaylistId());
                intent.putExtra(getString(R.string.playlist_title), playlistAdapter.getItem(position).getPlaylistTitle());
                startActivity(intent);
                // Uses the same slide transition as PlayListItems uses when it opens a video.
                overridePendingTransition(R.anim.signin_incoming_screen_right_to_mean_position, R.anim.signin_current_screen_move_mean_to_left);
            }

            @Override public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item, the up arrow included, closes the screen; the superclass result is not used
        // and true is always returned.
        super.onOptionsItemSelected(item);
        finish();
        return true;
    }
}
