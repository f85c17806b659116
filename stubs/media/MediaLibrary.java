/*
 * Stand-in for the device's media library (Android's MediaStore provider, authority "media"),
 * which these machines lack. It serves MediaStore.Audio.Media and MediaStore.Audio.Albums from an
 * in-memory SQLite database filled from a song-list file: the system property "songs" names it,
 * else the sample songs.tsv beside this file. One song a line, tab-separated: id, title, artist,
 * album, album id, album-art file path (may be empty), is_ringtone, is_notification. Lines
 * starting with # are skipped.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MediaLibrary extends ContentProvider {
    private SQLiteDatabase db;

    /**
     * Registers the library as the "media" provider, and media info for each song's content Uri
     * so that MediaPlayer (Robolectric's ShadowMediaPlayer, three minutes a song) can play it.
     */
    public static void install(Context context) {
        MediaLibrary library = Robolectric.setupContentProvider(MediaLibrary.class, "media");
        try (Cursor songs = library.db.query("audio", new String[]{Media._ID}, null, null, null, null, null)) {
            while (songs.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, songs.getLong(0));
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                        new ShadowMediaPlayer.MediaInfo(180000, 0));
            }
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (" + Media._ID + " INTEGER PRIMARY KEY, " + Media.TITLE + " TEXT, "
                + Media.ARTIST + " TEXT, " + Media.ALBUM + " TEXT, " + Media.ALBUM_ID + " INTEGER, "
                + Media.IS_RINGTONE + " INTEGER, " + Media.IS_NOTIFICATION + " INTEGER)");
        db.execSQL("CREATE TABLE albums (" + Albums._ID + " INTEGER PRIMARY KEY, " + Albums.ALBUM + " TEXT, "
                + Albums.ALBUM_ART + " TEXT)");
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("songs", "stubs/media/songs.tsv")),
                    StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                long albumId = Long.parseLong(f[4].trim());
                ContentValues song = new ContentValues();
                song.put(Media._ID, Long.parseLong(f[0].trim()));
                song.put(Media.TITLE, f[1]);
                song.put(Media.ARTIST, f[2]);
                song.put(Media.ALBUM, f[3]);
                song.put(Media.ALBUM_ID, albumId);
                song.put(Media.IS_RINGTONE, Integer.parseInt(f[6].trim()));
                song.put(Media.IS_NOTIFICATION, Integer.parseInt(f[7].trim()));
                db.insertOrThrow("audio", null, song);
                ContentValues album = new ContentValues();
                album.put(Albums._ID, albumId);
                album.put(Albums.ALBUM, f[3]);
                album.put(Albums.ALBUM_ART, f[5].isEmpty() ? null : f[5]);
                db.insertWithOnConflict("albums", null, album, SQLiteDatabase.CONFLICT_IGNORE);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the song list", e);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    private static String table(Uri uri) {
        // Only the two whole-table Uris are served. An item Uri, such as a song id appended to the
        // audio Uri, throws here, while the real media provider answers it.
        if (uri.equals(Media.EXTERNAL_CONTENT_URI)) {
            return "audio";
        } else if (uri.equals(Albums.EXTERNAL_CONTENT_URI)) {
            return "albums";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the real media provider returns a MIME type for its audio Uris.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes throw here, while the real media provider accepts inserts, updates and deletes.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
