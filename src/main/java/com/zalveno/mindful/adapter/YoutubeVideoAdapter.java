/*
 * Binds a list of videos to RecyclerView rows in the same way as the playlist list.
 * onCreateViewHolder inflates youtube_video_item, VideoHolder looks up the four views once, and
 * onBindViewHolder fills them from the video at that position. Thumbnails come through an
 * ImageLoader on the shared request queue. getItem maps a reported position back to its video.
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
import com.zalveno.mindful.utils.Utility;
import com.zalveno.mindful.utils.YoutubeVideoModel;

import java.util.List;

/**
 * One row a video: its thumbnail, title, published line and duration.
 */
public class YoutubeVideoAdapter extends RecyclerView.Adapter<YoutubeVideoAdapter.VideoHolder> {

    /**
     * The list is kept by reference, so later changes show only after the adapter is notified.
     */
    private final List<YoutubeVideoModel> videos;
    private final ImageLoader imageLoader;

    public YoutubeVideoAdapter(List<YoutubeVideoModel> videos, Context context) {
        this.videos = videos;
        // Each adapter gets its own 50-bitmap cache but shares the app's one request queue.
        imageLoader = Utility.imageLoader(context);
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        YoutubeVideoModel video = videos.get(position);
        holder.thumbnail.setImageUrl(video.getVideoThumbnailUrl(), imageLoader);
        holder.title.setText(video.getVideoTitle());
        // The published line comes from videoViews, which holds that text and not a view count.
        holder.published.setText(video.getVideoViews());
        // The duration is read at bind time, so a duration set later appears only once the row is
        // bound again.
        holder.duration.setText(video.getVideoDuration());
    }

    /** The row at this position, as shown. */
    public YoutubeVideoModel getItem(int position) {
        return videos.get(position);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final NetworkImageView thumbnail;
        final TextView title, published, duration;

        VideoHolder(View row) {
            super(row);
            thumbnail = row.findViewById(R.id.thumbnail);
            title = row.findViewById(R.id.title);
            published = row.findViewById(R.id.published);
            duration = row.findViewById(R.id.duration);
        }
    }
}
