/*
 * Holds one artist's name, which Util sets from the MediaStore artist column and which is also the
 * artist's only sort key.
 */
package com.brarovo.ravemusicplayer;

/**
 * Artists order by name only, like Album.
 */
public class Artist implements Comparable<Artist> {
    private String name;

    public Artist(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(Artist another) {
        // Case-sensitive String order, so capitals sort before lowercase; a null name on either
        // side throws NullPointerException.
        return this.getName().compareTo(another.getName());
    }
}
