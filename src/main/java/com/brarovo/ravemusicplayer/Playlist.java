/*
 * Stores one saved playlist through Sugar ORM: its title, its songs as the JSON array string that
 * NewPlaylistActivity builds, and its creation time in milliseconds.
 */
package com.brarovo.ravemusicplayer;

import com.orm.SugarRecord;

public class Playlist extends SugarRecord {
    private String title;
    private String playlist;
    private long timeMs;

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    public Playlist(String title, String playlistAsJson, long timeMs) {
        this.title = title;
        this.playlist = playlistAsJson;
        this.timeMs = timeMs;
    }

    /**
     * Sugar ORM needs a no-argument constructor to build records it loads from the database.
     */
    public Playlist() {}

    public String getPlaylist() {
        return playlist;
    }

    public void savePlaylist(){
        save();
    }

    public void deletePlaylist(){
        delete();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }
}
