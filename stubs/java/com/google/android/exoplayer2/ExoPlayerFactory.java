// Stand-in for ExoPlayer r2.4, which no registry serves: only what VideoActivity calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    /**
     * context and trackSelector are ignored; ExoPlayer builds renderers and track selection from
     * them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
