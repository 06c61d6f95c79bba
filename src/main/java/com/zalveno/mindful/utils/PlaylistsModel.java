/*
 * Holds one playlist's id, thumbnail address and title, all fixed in the constructor.
 * PlaylistAdapter shows the thumbnail and the title.
 */
package com.zalveno.mindful.utils;

public class PlaylistsModel {

    private final String playlistId, playlistThumbnail, playlistTitle;

    public PlaylistsModel(String playlistId, String playlistThumbnail, String playlistTitle) {
        this.playlistId = playlistId;
        this.playlistThumbnail = playlistThumbnail;
        this.playlistTitle = playlistTitle;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getPlaylistThumbnail() {
        return playlistThumbnail;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }
}
