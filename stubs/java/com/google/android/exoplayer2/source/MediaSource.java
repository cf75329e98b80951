// Stand-in for ExoPlayer r2.4, which no registry serves: only what VideoActivity calls.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * ExoPlayer's prepareSource takes the player and a listener and reads no media itself.
 */
public interface MediaSource {
    /**
     * Reads the start of the media and throws when this source can't play it.
     */
    void prepareSource() throws IOException;
}
