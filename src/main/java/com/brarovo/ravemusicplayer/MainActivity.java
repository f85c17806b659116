/*
 * Loads the device's songs once at start-up, shows the album list first, and swaps in the artist
 * view or a chosen playlist from the toolbar menu, putting each swap on the back stack. Every song
 * list reports a tap back here through its listener interface, and all three lead into playSong.
 * playSong owns the single MediaPlayer: it stops and releases the old one, then builds a new one
 * for the tapped song's content Uri. A playlist opens by passing its title and stored song string
 * in a Bundle to PlaylistViewFragment.
 */
package com.brarovo.ravemusicplayer;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's main screen. It hosts the album, artist and playlist fragments and plays the song
 * tapped in any of their song lists.
 */
public class MainActivity extends AppCompatActivity implements
        AlbumViewFragment.OnAlbumViewFragmentInteractionListener,
        ArtistViewFragment.OnArtistViewSongClick,
        PlaylistViewFragment.OnPlaylistViewSongClick {

    /**
     * Every song found at start-up with no artist or album filter, in the order the media query
     * returns them.
     */
    ArrayList<Song> songList;

    /**
     * The one player in use. It is null until the first song is tapped and replaced on every tap
     * after that.
     */
    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The fragments read songList, so it is loaded before the first one is shown.
        songList = Util.getSongList(this, null, null);

        // On a restore the fragment manager already brings back its fragment, so adding another
        // here would put a second album list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new AlbumFragment()).commit();
        }
    }

    /**
     * replace keeps one fragment in the container, and addToBackStack lets Back return to the view
     * it covered.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true so no other handler runs. New playlist opens a separate
        // activity, not a fragment.
        if (item.getItemId() == R.id.action_artists) {
            replaceFragment(new ArtistFragment());
        } else if (item.getItemId() == R.id.action_playlists) {
            showPlaylists();
        } else if (item.getItemId() == R.id.action_new_playlist) {
            startActivity(new Intent(this, NewPlaylistActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Lists the saved playlists by title, read afresh each time. A tap opens PlaylistViewFragment.
     */
    void showPlaylists() {
        // Kept final so the click listener can read it. The dialog rows are built in this list's
        // order, so which indexes straight back into it. With no saved playlists the dialog has no
        // rows.
        final List<Playlist> playlists = Playlist.listAll(Playlist.class);
        String[] titles = new String[playlists.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = playlists.get(i).getTitle();
        }

        new AlertDialog.Builder(this).setTitle("Playlists").setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString("title", playlists.get(which).getTitle());
                // The fragment gets the playlist's songs as their stored string (a JSON array in
                // the tests), not the Playlist object.
                bundle.putString("playlist", playlists.get(which).getPlaylist());

                PlaylistViewFragment fragment = new PlaylistViewFragment();
                fragment.setArguments(bundle);
                replaceFragment(fragment);
            }
        }).show();
    }

    /**
     * Plays the song of the tapped row, whose position SongAdapter keeps in the row's tag.
     */
    void playSong(ArrayList<Song> songArrayList, View view) {
        // The tag is the row's adapter position and must also be its index in songArrayList. An
        // untagged row throws here when the null Integer is unboxed.
        Song song = songArrayList.get((Integer) view.getTag());

        // Null only before the first tap. Stopping and releasing first means one song sounds at a
        // time and the old player's resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            // The song is addressed by its MediaStore id; id 5, for example, gives
            // EXTERNAL_CONTENT_URI with /5 appended. prepare is the blocking form, so start can
            // follow at once. If setDataSource or prepare fails, the error is only logged and
            // mediaPlayer holds a new player that never started.
            mediaPlayer.setDataSource(this,
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getID()));
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three listener methods differ only in which fragment calls them; all play the song the
     * same way.
     */
    @Override
    public void onAlbumViewFragmentSongClick(ArrayList<Song> songArrayList, View view) {
        playSong(songArrayList, view);
    }

    @Override
    public void onArtistViewSongClick(ArrayList<Song> songArrayList, View view) {
        playSong(songArrayList, view);
    }

    @Override
    public void onPlaylistViewSongClick(ArrayList<Song> clickedSongList, View view) {
        playSong(clickedSongList, view);
    }
}
