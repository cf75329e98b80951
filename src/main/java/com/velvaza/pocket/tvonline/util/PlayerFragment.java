/*
 * newInstance packs the video id and key into the arguments, onCreate starts player setup with the
 * key, and this same fragment gets the result: on success it loads the video, on failure it shows
 * an error toast.
 */
package com.velvaza.pocket.tvonline.util;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velvaza.pocket.tvonline.R;

/**
 * Plays one YouTube video: initialises the player with the key and loads the video once the
 * player is ready.
 */
public class PlayerFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener {
    private static final String VIDEO_ID = "VIDEO_ID";
    private static final String KEY = "KEY";

    public static PlayerFragment newInstance(String videoId, String key) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_ID, videoId);
        args.putString(KEY, key);
        // Arguments survive the fragment being recreated, so both values are there again in
        // onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only by newInstance, so the fragment must be made through it.
        initialize(getArguments().getString(KEY), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position, so loading again would restart
        // playback.
        if (!wasRestored) {
            player.loadVideo(getArguments().getString(VIDEO_ID));
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(getActivity(), R.string.error_executing_action, Toast.LENGTH_SHORT).show();
    }
}
