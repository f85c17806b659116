/*
 * Drives the app through Robolectric as a user would: the intro, the album and artist lists,
 * playing a tapped song, and making, saving and opening a playlist. Before each test the
 * MediaLibrary provider is installed, so every query reads the same sample songs and each song's
 * Uri has media info the shadow player can play. The helpers at the bottom find the list in the
 * fragment container, tap a row as the adapter builds it, read rows as "title / artist", and check
 * which content Uri the player holds.
 */
package com.brarovo.ravemusicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.joanzapata.iconify.IconDrawable;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.MediaLibrary;

/**
 * What a user does in the player, started from the launcher on the sample library in stubs/media/songs.tsv.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The permission the intro must request when it reaches the third slide.
     */
    private static final String STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    /**
     * Runs before each test so the media provider and the shadow player's media info are in place.
     */
    @Before
    public void installMediaLibrary() {
        MediaLibrary.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void introAsksForStorageAtSlideThreeAndDoneOpensTheLibrary() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Four slides, and the skip button stays invisible.
        assertEquals(4, intro.getSlides().size());
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.skip).getVisibility());

        // The first two taps on next request nothing; the third, landing on the third slide,
        // requests storage.
        intro.findViewById(R.id.next).performClick();
        intro.findViewById(R.id.next).performClick();
        assertEquals(null, shadowOf(intro).getLastRequestedPermission());
        intro.findViewById(R.id.next).performClick();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions));

        // The grant is delivered by calling the callback directly. After it the pager must sit on
        // the last slide, index 3.
        intro.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3, intro.getPager().getCurrentItem());
        intro.findViewById(R.id.done).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainLoadsMusicWithoutRingtonesOrNotificationsAndListsAlbums() {
        MainActivity main = startMain();
        List<String> titles = new ArrayList<>();
        for (Song song : main.songList) {
            titles.add(song.getTitle());
        }
        // The six titles are the sample's music in provider order; any ringtone or notification
        // rows of the sample must be absent.
        assertEquals(Arrays.asList("Night Drive", "Open Highway", "Paper Boats", "Low Tide", "Lighthouse",
                "Static Bloom"), titles);
        // Album rows reuse the song layout: the title view holds the album name and the artist
        // view holds the song count. The albums come out sorted by name.
        assertEquals(Arrays.asList("Antenna / 1 song(s)", "Harbour Lights / 3 song(s)", "Midnight Roads / 2 song(s)"),
                rows(list(main, R.id.album_list)));
    }

    @Test
    public void albumOpensToItsSongsAndPlaysTheTappedOne() {
        MainActivity main = startMain();
        // Row 1 is Harbour Lights. Its songs are then read from a list with the same album_list
        // id.
        tap(list(main, R.id.album_list), 1);
        assertEquals("Harbour Lights", main.getTitle().toString());
        ListView songs = list(main, R.id.album_list);
        assertEquals(Arrays.asList("Paper Boats / Ada Lind", "Low Tide / Ada Lind", "Lighthouse / Ada Lind"), rows(songs));

        tap(songs, 2);
        // Tapping row 2, Lighthouse, must leave the player holding the Uri of song id 5.
        assertPlaying(main, 5);

        // Back returns to the album list, which sets the title back to the app name.
        main.onBackPressed();
        idle();
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
    }

    @Test
    public void artistsListOnlyMusicAndOpenToTheirSongs() {
        MainActivity main = startMain();
        // clickMenuItem goes through onOptionsItemSelected. idle then runs the fragment commit,
        // which is queued on the main looper rather than run at once.
        shadowOf(main).clickMenuItem(R.id.action_artists);
        idle();
        assertEquals(Arrays.asList("Ada Lind / 3 song(s)", "Kite Theory / 1 song(s)", "Neon Coast / 2 song(s)"),
                rows(list(main, R.id.artist_list)));

        tap(list(main, R.id.artist_list), 2);
        assertEquals("Neon Coast", main.getTitle().toString());
        ListView songs = list(main, R.id.artist_list);
        assertEquals(Arrays.asList("Night Drive / Neon Coast", "Open Highway / Neon Coast"), rows(songs));
        // Each tap replaces the player, so the data source follows the latest tap: row 1 is id 2,
        // row 0 is id 1.
        tap(songs, 1);
        assertPlaying(main, 2);
        tap(songs, 0);
        assertPlaying(main, 1);

        main.onBackPressed();
        idle();
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
    }

    @Test
    public void newPlaylistIsSavedInTapOrderAndOpensFromTheSavedPlaylists() throws Exception {
        MainActivity main = startMain();
        NewPlaylistActivity maker = openNewPlaylist(main);
        // The maker offers all six music songs.
        assertEquals(6, maker.listView.getAdapter().getCount());
        View row = tap(maker.listView, 4);
        // Both the tapped row and a freshly built row for position 4 show the accent, so the
        // chosen state lives in the Song, not only in the view.
        assertEquals(main.getColor(R.color.accent), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(main.getColor(R.color.accent),
                ((ColorDrawable) maker.listView.getAdapter().getView(4, null, maker.listView).getBackground()).getColor());
        tap(maker.listView, 0);
        tap(maker.listView, 2);
        // A second tap on row 2 unchooses it, leaving rows 4 and then 0 chosen, in that order.
        row = tap(maker.listView, 2);
        assertEquals(main.getColor(R.color.colorBackground), ((ColorDrawable) row.getBackground()).getColor());
        Toolbar toolbar = maker.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_save).getIcon() instanceof IconDrawable);
        maker.titleField.setText("Road Trip");
        shadowOf(maker).clickMenuItem(R.id.action_save);
        idle();
        // Saving shows a toast that quotes the title and finishes the maker.
        assertEquals("Playlist \"Road Trip\" saved!", ShadowToast.getTextOfLatestToast());
        assertTrue(maker.isFinishing());

        // Index 0 is the only saved playlist. Its songs appear in tap order, Lighthouse then Night
        // Drive, and tapping Lighthouse plays id 5.
        openPlaylist(main, 0);
        assertEquals("Road Trip", main.getTitle().toString());
        ListView songs = list(main, R.id.view_playlist_list);
        assertEquals(Arrays.asList("Lighthouse / Ada Lind", "Night Drive / Neon Coast"), rows(songs));
        tap(songs, 0);
        assertPlaying(main, 5);
    }

    @Test
    public void emptyTitleSavesAnUntitledPlaylist() {
        // With no title and no song chosen, saving stores a default title, an empty JSON array and
        // a time from the last minute.
        NewPlaylistActivity maker = openNewPlaylist(startMain());
        shadowOf(maker).clickMenuItem(R.id.action_save);
        Playlist saved = Playlist.listAll(Playlist.class).get(0);
        assertEquals("Untitled Playlist", saved.getTitle());
        assertEquals("[]", saved.getPlaylist());
        assertTrue(System.currentTimeMillis() - saved.getTimeMs() < 60000);
    }

    @Test
    public void playlistReadingStopsAtABadEntry() {
        // The middle entry is the number 7, not an object. Reading stops there, so Low Tide after
        // it is not shown although it is well formed.
        new Playlist("Broken", "[{\"id\":3,\"title\":\"Paper Boats\",\"artist\":\"Ada Lind\"},7,"
                + "{\"id\":4,\"title\":\"Low Tide\",\"artist\":\"Ada Lind\"}]", 0).savePlaylist();
        MainActivity main = startMain();
        openPlaylist(main, 0);
        assertEquals(Arrays.asList("Paper Boats / Ada Lind"), rows(list(main, R.id.view_playlist_list)));
    }

    @Test
    public void newPlaylistActivityGetSongListAddsOnlyMusic() throws Exception {
        NewPlaylistActivity maker = Robolectric.buildActivity(NewPlaylistActivity.class).setup().get();
        // getSongList appends to songList, so clearing it first shows that one call adds exactly
        // the six music songs.
        maker.songList.clear();
        maker.getSongList();
        assertEquals(6, maker.songList.size());
        Song first = maker.songList.get(0);
        // The first song's JSON holds id, title, artist and album_cover, with the sample's cover
        // path.
        assertEquals(new JSONArray("[{\"id\":1,\"title\":\"Night Drive\",\"artist\":\"Neon Coast\","
                + "\"album_cover\":\"src/main/res/drawable/web_hi_res_512.png\"}]").toString(),
                new JSONArray().put(first.convertToJsonObject()).toString());
    }

    /**
     * Jumps the intro to slide 3 and presses done, then builds MainActivity from the intent the
     * intro started, as the launcher path does.
     */
    private static MainActivity startMain() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.getPager().setCurrentItem(3);
        intro.findViewById(R.id.done).performClick();
        Intent intent = shadowOf(intro).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Robolectric records a started activity instead of launching it, so the maker is built from
     * that recorded intent.
     */
    private static NewPlaylistActivity openNewPlaylist(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_new_playlist);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(NewPlaylistActivity.class, intent).setup().get();
    }

    private static void openPlaylist(MainActivity main, int index) {
        shadowOf(main).clickMenuItem(R.id.action_playlists);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the dialog's list fires the setItems listener with this index.
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    /**
     * Runs everything queued on the main looper, such as fragment commits and the views they
     * create.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads whichever fragment sits in the container now, so after a replace it sees the new
     * fragment's view.
     */
    private static ListView list(MainActivity main, int id) {
        return (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(id);
    }

    /**
     * Builds the row through the adapter first so it carries its position tag, then clicks it. A
     * null convertView means a fresh row on every call.
     */
    private static View tap(ListView listView, int position) {
        View row = listView.getAdapter().getView(position, null, listView);
        listView.performItemClick(row, position, position);
        idle();
        return row;
    }

    /**
     * Every row is built fresh. Album and artist rows use the same two views, so they read as
     * "name / count".
     */
    private static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            View row = listView.getAdapter().getView(i, null, listView);
            rows.add(((TextView) row.findViewById(R.id.song_title)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.song_artist)).getText());
        }
        return rows;
    }

    /**
     * Compares by DataSource, the key ShadowMediaPlayer uses, and also requires that the player
     * has started.
     */
    private static void assertPlaying(MainActivity main, long songId) {
        assertEquals(DataSource.toDataSource(main, ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId)), shadowOf(main.mediaPlayer).getDataSource());
        assertTrue(main.mediaPlayer.isPlaying());
    }
}
