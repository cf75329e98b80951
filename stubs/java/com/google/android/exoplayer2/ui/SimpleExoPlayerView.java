// Stand-in for ExoPlayer r2.4, which no registry serves: a FrameLayout that holds the
// player and draws no video.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * Ignored here; ExoPlayer sets the mode on its aspect-ratio frame.
     */
    public void setResizeMode(int resizeMode) {
    }
}
