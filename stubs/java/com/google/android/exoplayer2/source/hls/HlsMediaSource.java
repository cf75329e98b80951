// Stand-in for ExoPlayer r2.4, which no registry serves: an HLS source that only checks
// the playlist's header.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class HlsMediaSource implements MediaSource {
    private static final String HEADER = "#EXTM3U";
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    public interface EventListener {
    }

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        // Reads only the seven header bytes; ExoPlayer parses the whole playlist and loads its
        // segments.
        byte[] head = dataSourceFactory.createDataSource().read(uri, HEADER.length());
        if (!new String(head, "UTF-8").equals(HEADER)) {
            throw new IOException("Input does not start with the " + HEADER + " header.");
        }
    }
}
