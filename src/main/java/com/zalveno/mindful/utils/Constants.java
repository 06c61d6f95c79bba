package com.zalveno.mindful.utils;

/**
 * The channel and the YouTube Data API addresses. Every address starts from API_URL, which is
 * the system property youtube.api.url, or the real API where that is not set.
 */
public class Constants {

    public static final String API_URL = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/");
    public static final String API_KEY = "YOUR_API_KEY";

    public static final String CHANNEL_ID = "UCmindfulKanaal00000001a";
    public static final String PLAYLIST_1 = "PLmindfulMeditatie";
    public static final String PLAYLIST_2 = "PLmindfulAdemhaling";
    public static final String PLAYLIST_4 = "PLmindfulSlapen";

    /** The channel's videos, newest first (the search listing). */
    public static final String YOUTUBE_CHANNEL_VIDEOS = API_URL + "search?part=snippet&order=date&maxResults=50&key=" + API_KEY + "&channelId=" + CHANNEL_ID;
    /** A playlist's items: the playlist id is appended. */
    public static final String PLAYLIST_BASE_URL = API_URL + "playlistItems?part=snippet&maxResults=50&key=" + API_KEY + "&playlistId=";
    public static final String GET_CHANNEL_PLAYLISTS = API_URL + "playlists?part=snippet&maxResults=50&key=" + API_KEY + "&channelId=" + CHANNEL_ID;
    /** Videos with their contentDetails: comma-separated ids are appended. */
    public static final String VIDEO_DURATION_URL = API_URL + "videos?part=contentDetails&key=" + API_KEY + "&id=";

    /** The listing that the video screen loads next. */
    public static String MAIN_URL = YOUTUBE_CHANNEL_VIDEOS;
    /** VIDEO_DURATION_URL with the ids of the last load appended. */
    public static String VIDEO_DURATION_BASE_URL = VIDEO_DURATION_URL;
}
