/*
 * Holds one video's details for the lists and the detail screen. Every field is set in the
 * constructor, and only the duration can change afterwards.
 */
package com.zalveno.mindful.utils;

/**
 * One video of a listing. videoViews is the line shown under the title, such as
 * "Gepubliceerd op ...".
 */
public class YoutubeVideoModel {

    private final String videoID, videoTitle, videoDescription, videoThumbnailUrl, videoPublishedDate, videoViews;
    /**
     * Not final, so a duration fetched after the listing can be set on the same object through
     * setVideoDuration.
     */
    private String videoDuration;

    /**
     * The argument order differs from the field declaration: duration comes fifth, before the
     * published date and the views line.
     */
    public YoutubeVideoModel(String videoID, String videoTitle, String videoDescription, String videoThumbnailUrl,
                             String videoDuration, String videoPublishedDate, String videoViews) {
        this.videoID = videoID;
        this.videoTitle = videoTitle;
        this.videoDescription = videoDescription;
        this.videoThumbnailUrl = videoThumbnailUrl;
        this.videoDuration = videoDuration;
        this.videoPublishedDate = videoPublishedDate;
        this.videoViews = videoViews;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoPublishedDate() {
        return videoPublishedDate;
    }

    public String getVideoViews() {
        return videoViews;
    }
}
