// Stand-in for the YouTube Android Player API, which needs the YouTube app and no registry serves: a fragment whose player,
// once its view is made, shows the id of the video that it is asked to load.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;

    /**
     * The key is ignored here, while the real fragment starts its player through the YouTube app
     * and may report failure.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new TextView(inflater.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView videoView = (TextView) view;
        if (listener != null) {
            listener.onInitializationSuccess(this, videoView::setText, false);
        }
    }
}
