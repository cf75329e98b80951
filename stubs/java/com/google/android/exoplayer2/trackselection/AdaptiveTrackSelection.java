// Stand-in for ExoPlayer r2.4, which no registry serves: only what VideoActivity calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {
    public static final class Factory {
        /**
         * bandwidthMeter is ignored; ExoPlayer adapts its track choice to the meter's estimates.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
