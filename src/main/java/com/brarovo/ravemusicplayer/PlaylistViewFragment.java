/*
 * Shows one saved playlist. It reads a title and a JSON song array from its arguments, rebuilds
 * the Song objects, sets the host activity's title and lists the songs. The host must implement
 * OnPlaylistViewSongClick, which onAttach checks, and it receives each row tap. onDetach sets the
 * activity title back to the app name.
 */
package com.brarovo.ravemusicplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistViewFragment extends Fragment {
    ArrayList<Song> playlist;
    ListView listView;
    SongAdapter songAdapter;

    private OnPlaylistViewSongClick mListener;

    /**
     * The host gets the whole playlist and the tapped row's view, not the row position.
     */
    public interface OnPlaylistViewSongClick {
        void onPlaylistViewSongClick(ArrayList<Song> clickedSongList, View view);
    }

    public PlaylistViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        playlist = new ArrayList<Song>();
        // The arguments must hold a "title" key and a "playlist" key, the latter in the format
        // Song.convertToJsonObject produces.
        Bundle b = getArguments();

        String title = b.getString("title");
        String playlistJsonString = b.getString("playlist");

        Log.e("ravemusic", "List size is: " + playlistJsonString);
        // Parsing stops at the first bad element, and songs parsed before it stay in the list, so
        // a malformed string gives a partial or empty playlist rather than an error.
        try {
            JSONArray jsonArray = new JSONArray(playlistJsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Song song = Song.convertFromJsonObject(jsonObject);
                playlist.add(song);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getActivity().setTitle(title);

        View rootView = inflater.inflate(R.layout.fragment_playlist_view, container, false);

        listView = (ListView) rootView.findViewById(R.id.view_playlist_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mListener is null after onDetach, so a tap that arrives late is ignored.
                if (mListener != null) {
                    mListener.onPlaylistViewSongClick(playlist, view);
                }
            }
        });

        songAdapter = new SongAdapter(this.getContext(), playlist);
        listView.setAdapter(songAdapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPlaylistViewSongClick) {
            mListener = (OnPlaylistViewSongClick) context;
        } else {
            // Attaching to a host that does not implement the callback throws at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnPlaylistViewSongClick");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        getActivity().setTitle(
                getResources().getString(R.string.app_name));
    }
}
