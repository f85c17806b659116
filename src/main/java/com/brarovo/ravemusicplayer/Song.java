/*
 * Models one track in one of two forms. The flat form holds artist name and cover path strings and
 * is used by the MediaStore scan and JSON loading; the other form holds Artist and Album objects.
 * The getters prefer the objects when they are set and fall back to the strings, so
 * convertToJsonObject flattens either form, and convertFromJsonObject always yields the flat form.
 * The chosen flag is screen state only and is not written to JSON.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class Song implements Comparable<Song> {
    private String artist;
    private String albumCover;
    private String title;
    private long id;
    private boolean chosen = false;
    private Artist songArtist;
    private Album songAlbum;

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public Song() {}

    public Song(long songID, String songTitle, Artist songArtist, Album album){
        id=songID;
        title=songTitle;
        this.songArtist = songArtist;
        if(album == null)
        {
            songAlbum = new Album("Unknown", "drawable://" + R.drawable.gradient1);
        } else
        {
            // An empty cover on the passed Album is replaced in place, so the caller's Album
            // object changes too.
            if(album.getAlbumCover() == null || album.getAlbumCover().equals("")) album.setAlbumCover("drawable://" + R.drawable.gradient1);
            songAlbum = album;
        }
    }

    public Song(long songID, String songTitle, String songArtist, String sAlbumCover) {
        id = songID;
        title = songTitle;
        artist = songArtist;
        // Null and empty paths both get the placeholder; convertFromJsonObject goes around this
        // and can leave albumCover null.
        if(sAlbumCover == null || sAlbumCover.equals(""))
        {
            albumCover = "drawable://" + R.drawable.gradient1;
        } else
        {
            albumCover = sAlbumCover;
        }
    }

    public Album getSongAlbum()
    {
        return songAlbum;
    }

    public long getID()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Reads the Artist object where the Artist/Album constructor set it, and otherwise the artist
     * field that the string constructor and convertFromJsonObject fill.
     */
    public String getArtist()
    {
        return songArtist != null ? songArtist.getName() : artist;
    }
    public String getAlbumCover() {
        return songAlbum != null ? songAlbum.getAlbumCover() : albumCover;
    }

    public String getAlbumName()
    {
        return songAlbum != null ? songAlbum.getName() : "Unknown";
    }

    public Drawable getAlbumDrawable(Context context) {
        // A null cover or any placeholder maps to the bundled gradient, and anything else is
        // loaded as a file path.
        if (getAlbumCover() == null || getAlbumCover().contains("drawable://")) {
            return context.getResources().getDrawable(R.drawable.gradient1);
        } else {
            return Drawable.createFromPath(getAlbumCover());
        }
    }

    @Override
    public String toString() {
        // Builds an uppercase key from artist and title with non-alphanumerics removed; for artist
        // "AC/DC" and title "T.N.T." it gives ACDCTNTTNTACDC. It reads the artist field, so a song
        // built with an Artist object contributes "NULL" in its place.
        return (artist + title + title + artist).replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public boolean isChosen() {
        return this.chosen;
    }

    public JSONObject convertToJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // org.json's put with a null value removes the key, so a null title or artist is left out
        // and comes back null from convertFromJsonObject.
        jsonObject.put("id", getID());
        jsonObject.put("title", getTitle());
        jsonObject.put("artist", getArtist());
        jsonObject.put("album_cover", getAlbumCover());

        return jsonObject;
    }

    public static Song convertFromJsonObject(JSONObject jsonObject) throws JSONException {
        Song song = new Song();

        // Each missing key keeps the default: id 0 and null strings.
        if (jsonObject.has("id")) {
            song.setId(jsonObject.getLong("id"));
        }
        if (jsonObject.has("title")) {
            song.setTitle(jsonObject.getString("title"));
        }
        if (jsonObject.has("artist")) {
            song.setArtist(jsonObject.getString("artist"));
        }
        if (jsonObject.has("album_cover")) {
            song.setAlbumCover(jsonObject.getString("album_cover"));
        }

        return song;
    }

    @Override
    public int compareTo(Song another) {
        return getTitle().compareTo(another.getTitle());
    }
}
