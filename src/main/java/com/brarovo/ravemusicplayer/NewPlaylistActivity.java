/*
 * Lets the user build and save a playlist. The screen lists every song from Util.getSongList, and
 * each tap toggles a song in or out of playlist, which keeps songs in the order they were first
 * tapped. The save action turns the chosen songs into a JSON array string and stores it as a
 * Playlist record with the current time. Selection is kept in two places that the click handler
 * keeps in step, the song's chosen flag and membership in playlist, and the row colour shows it.
 * getSongList is a separate MediaStore scan that appends to songList.
 */
package com.brarovo.ravemusicplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewPlaylistActivity extends AppCompatActivity {

    /**
     * songList backs the adapter, so its positions match the list rows; playlist holds only the
     * chosen songs, in the order they were first tapped.
     */
    ArrayList<Song> playlist; ArrayList<Song> songList;
    SongAdapter songAdapter; EditText titleField;
    ListView listView; private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_playlist);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("New Playlist");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        setSupportActionBar(toolbar);

        titleField = (EditText) findViewById(R.id.new_playlist_title);

        playlist = new ArrayList<Song>();
        songList = Util.getSongList(this, null, null);
        listView = (ListView) findViewById(R.id.playlist_listview);

        // Multiple choice mode lets several rows be picked, but the selection the save action uses
        // is the one the click listener builds, not one read back from the ListView.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // contains and remove use Song.equals, which Song does not override, so they match
                // this exact object from songList; tapping a row again removes it. Example: taps
                // on A, B, A leave playlist as [B].
                Song song = songList.get(i);
                if (playlist.contains(song)) {
                    song.setChosen(false);
                    view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorBackground));
                    playlist.remove(song);
                } else {
                    song.setChosen(true);
                    view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.accent));
                    playlist.add(song);
                }
            }
        });

        // The adapter gets the same songList instance that the click handler indexes, so position
        // i in onItemClick always names the tapped song.
        songAdapter = new SongAdapter(getApplicationContext(), songList);
        listView.setAdapter(songAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_playlist, menu);
        menu.findItem(R.id.action_save).setIcon(
                new IconDrawable(this, FontAwesomeIcons.fa_save)
                        .colorRes(android.R.color.white)
                        .actionBarSize());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            String title = titleField.getText().toString();
            // Only an empty field gets the default name; a title of just spaces is stored as
            // typed.
            if (title.equals("")) title = "Untitled Playlist";

            JSONArray jsonList = new JSONArray();
            for (Song song : playlist) {
                // A song whose conversion throws is left out, and the remaining songs are still
                // saved.
                try {
                    jsonList.put(song.convertToJsonObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // All songs go into one JSON string, which PlaylistViewFragment parses back into Song
            // objects; the third argument records the creation time in milliseconds.
            Playlist p = new Playlist(title, jsonList.toString(), System.currentTimeMillis());
            p.save();

            // A Toast on the application context outlives this activity, which finishes at once.
            Toast.makeText(getApplicationContext(), "Playlist \"" + title + "\" saved!", Toast.LENGTH_LONG).show();

            finish();

            // Returning true marks the save item as handled; every other item goes to the
            // superclass.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Scans external audio in MediaStore and appends one Song per remaining track to songList, so
     * it adds to whatever the list already holds rather than replacing it.
     */
    public void getSongList() {
        ContentResolver musicResolver = getContentResolver();
        Uri musicUri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
        if (musicCursor != null && musicCursor.moveToFirst()) {
            int titleColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.TITLE);
            int idColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media._ID);
            int artistColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ARTIST);
            int albumIdColumn = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.ALBUM_ID);
            int ringtone = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.IS_RINGTONE);
            int notification = musicCursor.getColumnIndex
                    (android.provider.MediaStore.Audio.Media.IS_NOTIFICATION);

            // In this do-while, continue jumps to the moveToNext condition, so a skipped row still
            // advances the cursor and the loop ends after the last row.
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                long albumId = musicCursor.getLong(albumIdColumn);

                // Looks up the cover path for this track's album by album id; if no album row
                // matches, albumCover stays null and the Song constructor puts in the placeholder.
                Cursor cursor = this.getContentResolver().query(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                        MediaStore.Audio.Albums._ID + " = ?",
                        new String[]{Long.toString(albumId)},
                        null);
                String albumCover = null;
                if (cursor.moveToFirst()) {
                    albumCover = cursor.getString(0);
                }
                cursor.close();

                // Skip ringtones and notification sounds
                if (musicCursor.getInt(ringtone) > 0 || musicCursor.getInt(notification) > 0) {
                    continue;
                }

                songList.add(new Song(thisId, thisTitle, thisArtist, albumCover));
            }

            while (musicCursor.moveToNext());
        }
        // The cursor is closed whether or not it had any rows; a null cursor is skipped.
        if (musicCursor != null) {
            musicCursor.close();
        }
    }
}
