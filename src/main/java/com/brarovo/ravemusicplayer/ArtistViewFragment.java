/*
 * Shows every song by one artist named in the fragment's arguments, titles the activity with that
 * name, and sends song taps to the host. The host must implement the click interface or onAttach
 * throws. The title goes back to the app name on detach.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class ArtistViewFragment extends Fragment {

    ArrayList<Song> songArrayList;

    private OnArtistViewSongClick mListener;

    ListView listView;

    SongAdapter songAdapter;

    String artist;

    public ArtistViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Bundle bundle = this.getArguments();

        // Set by ArtistFragment before this fragment is shown.
        this.artist = bundle.getString("artist");

        getActivity().setTitle(this.artist);

        View rootView = inflater.inflate(R.layout.fragment_artist_view, container, false);

        listView = (ListView) rootView.findViewById(R.id.artist_list);

        // Passes the artist and leaves the album null, the reverse of the album view, so songs are
        // chosen by artist.
        songArrayList = Util.getSongList(getActivity(), this.artist, null);
        songAdapter = new SongAdapter(getContext(), songArrayList);

        listView.setAdapter(songAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // Hands over the full list and the tapped view rather than the position.
                    mListener.onArtistViewSongClick(songArrayList, view);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnArtistViewSongClick) {
            mListener = (OnArtistViewSongClick) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Restores the title that was set to the artist name in onCreateView.
        getActivity().setTitle(getResources().getString(R.string.app_name));
    }

    public interface OnArtistViewSongClick {
        void onArtistViewSongClick(ArrayList<Song> songArrayList, View view);
    }
}
