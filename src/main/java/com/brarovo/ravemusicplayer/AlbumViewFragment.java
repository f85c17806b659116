/*
 * Shows the songs of one album named in the fragment's arguments, titles the activity with that
 * album, and passes song taps to the host. onAttach requires the host to implement the click
 * interface and throws otherwise. onDetach puts the app name back as the title.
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

public class AlbumViewFragment extends Fragment {

    ArrayList<Song> songArrayList;

    private OnAlbumViewFragmentInteractionListener mListener;

    ListView listView;

    SongAdapter songAdapter;

    String albumName;

    String albumDrawable;

    Album album;

    public AlbumViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        Bundle bundle = this.getArguments();
        // Arguments must be set before display; AlbumFragment supplies both keys.
        this.albumName = bundle.getString("albumName");
        this.albumDrawable = bundle.getString("albumDrawable");

        // Rebuilt from the passed strings; a null cover string becomes the gradient marker through
        // the constructor.
        this.album = new Album(albumName, albumDrawable);

        getActivity().setTitle(this.albumName);

        View rootView = inflater.inflate(R.layout.fragment_album_view, container, false);

        listView = (ListView) rootView.findViewById(R.id.album_list);

        // We pass the album and leave the artist null in order to not select by artist
        songArrayList = Util.getSongList(getActivity(), null, album);
        songAdapter = new SongAdapter(getContext(), songArrayList);

        listView.setAdapter(songAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The whole song list and the tapped row view are passed, not the position, so
                    // the host works out which song was chosen.
                    mListener.onAlbumViewFragmentSongClick(songArrayList, view);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAlbumViewFragmentInteractionListener) {
            mListener = (OnAlbumViewFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
            + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Restores the title that onCreateView replaced with the album name.
        getActivity().setTitle(getResources().getString(R.string.app_name));
    }

    public interface OnAlbumViewFragmentInteractionListener {

        void onAlbumViewFragmentSongClick(ArrayList<Song> songArrayList, View view);
    }
}
