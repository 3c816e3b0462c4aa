/*
 * Reads every stored Videos row from the local database once, while the view is built, and shows
 * the rows in a vertical list through VideoOfflineAdapter. The empty view is shown only when no
 * row exists. The list is not reloaded later, so a download that finishes while this view is alive
 * appears only when the view is created again.
 */
package com.gallavik.ktuonlinestudy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.ktuonlinestudy.adapter.VideoOfflineAdapter;
import com.gallavik.ktuonlinestudy.database.ApplicationDatabase;
import com.gallavik.ktuonlinestudy.database.Videos;

import java.util.ArrayList;

/**
 * Lists the videos downloaded for offline use.
 */
public class DownloadsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        // The DAO's rows are copied into an ArrayList, and that same list feeds both the adapter
        // and the empty-view check below.
        ArrayList<Videos> videos = new ArrayList<>(ApplicationDatabase.getInstance(getContext()).getApplicationDAO().getAllVideos());
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new VideoOfflineAdapter(getContext(), videos, null));
        rootView.findViewById(R.id.empty_view).setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        return rootView;
    }
}
