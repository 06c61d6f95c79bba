/*
 * Binds a list of playlists to RecyclerView rows. onCreateViewHolder inflates playlist_item,
 * PlaylistHolder looks up its two views once, and onBindViewHolder fills them from the playlist at
 * that position. Thumbnails load through an ImageLoader built on the app's shared request queue.
 * getItem lets a click handler map a reported position back to its playlist.
 */
package com.zalveno.mindful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.zalveno.mindful.R;
import com.zalveno.mindful.utils.PlaylistsModel;
import com.zalveno.mindful.utils.Utility;

import java.util.List;

/**
 * One row a playlist: its thumbnail and title.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistHolder> {

    /**
     * The list is kept by reference, so changes to it show only after the adapter is notified.
     */
    private final List<PlaylistsModel> playlists;
    private final ImageLoader imageLoader;

    public PlaylistAdapter(List<PlaylistsModel> playlists, Context context) {
        this.playlists = playlists;
        // Each adapter gets its own cache of 50 bitmaps but shares the app's one request queue.
        imageLoader = Utility.imageLoader(context);
    }

    @NonNull
    @Override
    public PlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaylistHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistHolder holder, int position) {
        PlaylistsModel playlist = playlists.get(position);
        // A recycled row is given this row's address, so it shows this row's thumbnail and not the
        // previous one.
        holder.thumbnail.setImageUrl(playlist.getPlaylistThumbnail(), imageLoader);
        holder.title.setText(playlist.getPlaylistTitle());
    }

    /** The row at this position, as shown. */
    public PlaylistsModel getItem(int position) {
        return playlists.get(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    static class PlaylistHolder extends RecyclerView.ViewHolder {
        final NetworkImageView thumbnail;
        final TextView title;

        PlaylistHolder(View row) {
            super(row);
            thumbnail = row.findViewById(R.id.thumbnail);
            title = row.findViewById(R.id.title);
        }
    }
}
