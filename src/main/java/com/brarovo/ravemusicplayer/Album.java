/*
 * Holds an album's name and cover path, turns that path into a Drawable for display, and orders
 * albums by name so album lists can be sorted.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class Album implements Comparable<Album> {
    private String name;

    private String albumCover;

    public String getName() {
        return name;
    }

    public Album() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public Album(String name, String albumCover) {
        this.name = name;
        this.albumCover = albumCover;
        if (albumCover == null) {
            this.albumCover = "drawable://" + R.drawable.gradient1;
        }
    }

    public Drawable getAlbumDrawable(Context context) {
        return getAlbumCover() != null && !getAlbumCover().contains("drawable://") ?
                Drawable.createFromPath(getAlbumCover()) : context.getResources().getDrawable(R.drawable.gradient1);
    }

    @Override
    public int compareTo(Album another) {
        return this.getName().compareTo(another.getName());
    }
}
