/*
 * Builds Song objects from the MediaStore audio table. It runs one query for the songs and at most
 * one more per distinct album to fetch that album's cover path. The returned list keeps the
 * provider's row order, and the songs cursor is closed before returning.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

public class Util {

    /**
     * Reads the device's music, leaving out ringtones and notification sounds. A non-null artist
     * keeps only that artist's songs, a non-null album only the songs of that album's name.
     */
    public static ArrayList<Song> getSongList(Context context, String artist, Album album) {
        ArrayList<Song> songList = new ArrayList<>();
        HashMap<Long, String> albumCovers = new HashMap<>();
        // The artist filter wins: when both an artist and an album are given, only the artist is
        // applied. The ? placeholder passes the name as an argument, so quotes in names need no
        // escaping.
        String selection = null;
        String[] selectionArgs = null;
        if (artist != null) {
            selection = MediaStore.Audio.Media.ARTIST + " = ?";
            selectionArgs = new String[]{artist};
        } else if (album != null) {
            selection = MediaStore.Audio.Media.ALBUM + " = ?";
            selectionArgs = new String[]{album.getName()};
        }

        Cursor musicCursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        // A null cursor or an empty result gives an empty list.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            // Column indexes are looked up once, outside the loop, and reused for every row.
            int titleColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int albumColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int albumIdColumn = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int ringtone = musicCursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
            int notification = musicCursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);

            do {
                // In a do-while, continue jumps to the while test, so a skipped ringtone or
                // notification row still advances the cursor.
                if (musicCursor.getInt(ringtone) > 0 || musicCursor.getInt(notification) > 0) {
                    continue;
                }

                // Songs of one album share its cover, so each album is looked up once.
                long albumId = musicCursor.getLong(albumIdColumn);
                // A null cover is stored too, so containsKey, not a null from get, is what marks
                // an album as already looked up.
                if (!albumCovers.containsKey(albumId)) {
                    Cursor cursor = context.getContentResolver().query(
                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                            MediaStore.Audio.Albums._ID + " = ?",
                            new String[]{Long.toString(albumId)},
                            null);
                    // An album with no row in the albums table gets a null cover, the same as one
                    // that has no art.
                    albumCovers.put(albumId, cursor.moveToFirst() ? cursor.getString(0) : null);
                    cursor.close();
                }
                String albumCover = albumCovers.get(albumId);

                // Each song gets its own Artist and Album objects, even when names repeat across
                // songs.
                songList.add(new Song(musicCursor.getLong(idColumn), musicCursor.getString(titleColumn),
                        new Artist(musicCursor.getString(artistColumn)),
                        new Album(musicCursor.getString(albumColumn), albumCover)));
            } while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }
        return songList;
    }
}
