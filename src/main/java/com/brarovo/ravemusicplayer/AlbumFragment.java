/*
 * Lists each distinct album found in the host activity's song list, with how many songs it has,
 * and opens an album detail screen when one is tapped. onCreateView creates the empty album list,
 * then getAlbums fills it and the per-name song counts from MainActivity's songList and sorts it,
 * and only then is the adapter built over that list. The adapter reads the shared count map by
 * album name while drawing each row. A tap packs the album's name and cover string into a Bundle
 * and asks MainActivity to swap in an AlbumViewFragment.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AlbumFragment extends Fragment {

    ArrayList<Album> albumList;

    AlbumAdapter albumAdapter;

    ListView listView;

    /**
     * Song count per album name, built by getAlbums and read by AlbumAdapter.getView, so it must
     * exist before the list draws.
     */
    HashMap<String, Integer> songCounts;

    private OnAlbumFragmentInteractionListener mListener;

    public AlbumFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);

        listView = (ListView) rootView.findViewById(R.id.album_list);

        // Must be created before getAlbums, which appends to it rather than creating it.
        albumList = new ArrayList<>();

        getAlbums();

        albumAdapter = new AlbumAdapter(getContext(), R.layout.song, albumList);

        listView.setAdapter(albumAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumViewFragment fragment = new AlbumViewFragment();

                Bundle bundle = new Bundle();

                // These keys must match the ones AlbumViewFragment reads from its arguments.
                bundle.putString("albumName", albumAdapter.getItem(position).getName());
                bundle.putString("albumDrawable", albumAdapter.getItem(position).getAlbumCover());

                fragment.setArguments(bundle);

                ((MainActivity) getActivity()).replaceFragment(fragment);
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void getAlbums() {
        // Assumes the fragment is hosted by MainActivity and already attached, since the cast and
        // songList come from it.
        ArrayList<Song> songList = ((MainActivity) getActivity()).songList;

        songCounts = new HashMap<>();

        for (Song song: songList) {
            Album album = song.getSongAlbum();

            // Albums are grouped by name, and the first song's Album object for a name is the one
            // kept, so its cover is used. For example, songs from albums A, B, A give counts A=2
            // and B=1 and the list [A, B].
            if (songCounts.containsKey(album.getName())) {
                songCounts.put(album.getName(), songCounts.get(album.getName()) + 1);
            } else {
                songCounts.put(album.getName(), 1);
                albumList.add(album);
            }
        }

        // Uses Album.compareTo, so rows are ordered by album name.
        Collections.sort(albumList);
    }

    public class AlbumAdapter extends ArrayAdapter<Album> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.song, parent, false);

            TextView titleText = (TextView) view.findViewById(R.id.song_title);
            TextView subtitleText = (TextView) view.findViewById(R.id.song_artist);
            CircleImageView imageView =
                    (CircleImageView) view.findViewById(R.id.song_album_cover);

            Album albumInfo = getItem(position);

            titleText.setText(albumInfo.getName());

            // We reuse the song element by setting the number of songs here
            subtitleText.setText(String.valueOf(songCounts.get(albumInfo.getName())) + " song(s)");

            // Shows the gradient resource when the album has no cover file.
            imageView.setImageDrawable(albumInfo.getAlbumDrawable(getContext()));

            return view;
        }

        public AlbumAdapter(Context context, int resource, ArrayList<Album> objects) {
            super(context, resource, objects);
        }
    }

    public interface OnAlbumFragmentInteractionListener {
        void onAlbumFragmentInteraction();
    }
}
