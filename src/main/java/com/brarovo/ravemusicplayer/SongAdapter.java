/*
 * Binds each Song of the given list to the song layout, reusing a recycled row when one is passed
 * in. Each row is tagged with its position so the activity's click handlers can find the song. The
 * highlight follows the chosen flag on Song; the adapter only reads that flag.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Song rows: title, artist and cover. A chosen song shows the accent background.
 */
public class SongAdapter extends ArrayAdapter<Song> {

    public SongAdapter(Context context, ArrayList<Song> objects) {
        super(context, R.layout.song, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the AdapterView adds the row itself, and adding it to the
        // parent here would throw.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.song, parent, false);

        TextView titleText = (TextView) view.findViewById(R.id.song_title);
        TextView subtitleText = (TextView) view.findViewById(R.id.song_artist);
        CircleImageView imageView = (CircleImageView) view.findViewById(R.id.song_album_cover);

        // getItem reads the list given to the constructor, so changes to that list show the next
        // time rows are bound.
        Song song = getItem(position);

        titleText.setText(song.getTitle());
        subtitleText.setText(song.getArtist());
        // The cover drawable is made from the song each time a row is bound; the adapter caches
        // none.
        imageView.setImageDrawable(song.getAlbumDrawable(getContext()));

        // A recycled row may carry another song's colour, so each row is painted either way.
        view.setBackgroundColor(ContextCompat.getColor(getContext(),
                song.isChosen() ? R.color.accent : R.color.colorBackground));

        // The song-click listeners get the row, not the position, so the row carries it.
        view.setTag(position);

        return view;
    }
}
