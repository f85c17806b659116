/*
 * Checks the model calls the screens rely on, without any screen: Song JSON round trips from both
 * constructors, the sort orders, cover drawables, and saving and deleting a Playlist.
 */
package com.brarovo.ravemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The public calls of Song, Album and Playlist that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    /**
     * A path relative to the working directory, so the file cover loads only when tests run from
     * the project root.
     */
    private static final String COVER = "src/main/res/drawable/web_hi_res_512.png";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void songsOfEitherConstructorSurviveJson() throws Exception {
        Song fromStrings = new Song(7, "Low Tide", "Ada Lind", COVER);
        Song fromObjects = new Song(8, "Static Bloom", new Artist("Kite Theory"), null);
        // Only id, title, artist and cover are compared, so the album name is not checked across
        // the round trip.
        for (Song song : Arrays.asList(fromStrings, fromObjects)) {
            Song back = Song.convertFromJsonObject(song.convertToJsonObject());
            assertEquals(song.getID(), back.getID());
            assertEquals(song.getTitle(), back.getTitle());
            assertEquals(song.getArtist(), back.getArtist());
            assertEquals(song.getAlbumCover(), back.getAlbumCover());
        }
        assertEquals("Ada Lind", fromStrings.getArtist());
        assertEquals("Unknown", fromStrings.getAlbumName());
        assertEquals("drawable://2130837600", fromObjects.getAlbumCover());
    }

    @Test
    public void songsOrderByTitleCaseSensitiveAndAlbumsByName() {
        List<Song> songs = new ArrayList<>(Arrays.asList(new Song(1, "apple", "a", null),
                new Song(2, "Zed", "b", null), new Song(3, "Bee", "c", null)));
        // String order is case-sensitive and capitals sort first, so apple comes last.
        Collections.sort(songs);
        assertEquals("Bee Zed apple", songs.get(0).getTitle() + " " + songs.get(1).getTitle() + " "
                + songs.get(2).getTitle());

        List<Album> albums = new ArrayList<>(Arrays.asList(new Album("Harbour", null), new Album("Antenna", null)));
        Collections.sort(albums);
        assertEquals("Antenna", albums.get(0).getName());
    }

    @Test
    public void albumDrawableIsTheFileCoverOrThePlaceholder() {
        Drawable file = new Song(1, "a", new Artist("b"), new Album("c", COVER)).getAlbumDrawable(context);
        // The file cover comes back as a bitmap 128 pixels wide.
        assertEquals(128, ((BitmapDrawable) file).getBitmap().getWidth());

        // An empty cover string falls back to gradient1, as an album with a null cover does.
        Drawable placeholder = new Song(2, "a", "b", "").getAlbumDrawable(context);
        assertEquals(R.drawable.gradient1, shadowOf(placeholder).getCreatedFromResId());
        Drawable albumPlaceholder = new Album("c", null).getAlbumDrawable(context);
        assertEquals(R.drawable.gradient1, shadowOf(albumPlaceholder).getCreatedFromResId());
    }

    @Test
    public void playlistIsSavedAndDeleted() {
        // The third argument is the time in milliseconds, read back by getTimeMs.
        Playlist playlist = new Playlist("Road Trip", "[]", 5);
        playlist.savePlaylist();
        List<Playlist> saved = Playlist.listAll(Playlist.class);
        assertEquals("Road Trip", saved.get(0).getTitle());
        assertEquals(5, saved.get(0).getTimeMs());
        saved.get(0).deletePlaylist();
        // get(0) above assumes the store started empty for this test, and deleting leaves it empty
        // again.
        assertTrue(Playlist.listAll(Playlist.class).isEmpty());
    }
}
