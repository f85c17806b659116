/*
 * Lists each distinct artist found in the host activity's song list with its song count, and opens
 * an artist detail screen on tap. onCreateView creates the empty list, getArtists fills it and the
 * per-name counts from MainActivity's songList and sorts it, and then the adapter is bound. The
 * adapter looks up each row's count in the shared map by artist name. A tap sends the artist's
 * name in a Bundle and asks MainActivity to replace the current fragment with an
 * ArtistViewFragment.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ArtistFragment extends Fragment {

    ArrayList<Artist> artistList;

    ArtistAdapter artistAdapter;

    ListView listView;

    /**
     * Song count per artist name, filled by getArtists and read by ArtistAdapter.getView while
     * rows draw.
     */
    HashMap<String, Integer> songCounts;

    private OnFragmentInteractionListener mListener;

    public ArtistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_artist, container, false);

        listView = (ListView) rootView.findViewById(R.id.artist_list);

        artistList = new ArrayList<>();

        // Must run after the list is created and before the adapter wraps it.
        getArtists();

        artistAdapter = new ArtistAdapter(getContext(), R.layout.song, artistList);

        listView.setAdapter(artistAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArtistViewFragment fragment = new ArtistViewFragment();

                Bundle bundle = new Bundle();

                // ArtistViewFragment reads this same "artist" key.
                bundle.putString("artist", artistAdapter.getItem(position).getName());

                fragment.setArguments(bundle);

                ((MainActivity) getActivity()).replaceFragment(fragment);
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void getArtists() {
        // Relies on the host being MainActivity, so the cast only works inside that activity.
        ArrayList<Song> songList = ((MainActivity) getActivity()).songList;

        songCounts = new HashMap<>();

        for (Song song: songList) {
            Artist artist = new Artist(song.getArtist());
            artist.setName(song.getArtist());

            // Only the first song seen for a name adds an Artist to the list; later songs only
            // raise the count. For example, songs by X, Y, X give X=2 and Y=1 with the list [X,
            // Y].
            if (songCounts.containsKey(artist.getName())) {
                songCounts.put(artist.getName(), songCounts.get(artist.getName()) + 1);
            } else {
                songCounts.put(artist.getName(), 1);
                artistList.add(artist);
            }
        }

        // Sorts by Artist's own natural order.
        Collections.sort(artistList);
    }

    public class ArtistAdapter extends ArrayAdapter<Artist> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, ignoring convertView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.song, parent, false);

            TextView titleText = (TextView) view.findViewById(R.id.song_title);
            TextView subtitleText = (TextView) view.findViewById(R.id.song_artist);

            Artist artistInfo = getItem(position);

            titleText.setText(artistInfo.getName());

            // We re-use the song element by setting the number of songs here
            subtitleText.setText(String.valueOf(songCounts.get(artistInfo.getName())) + " song(s)");

            return view;
        }

        public ArtistAdapter(Context context, int resource, ArrayList<Artist> objects) {
            super(context, resource, objects);
        }
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
