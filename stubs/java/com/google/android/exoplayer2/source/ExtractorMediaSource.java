// Stand-in for ExoPlayer r2.4, which no registry serves: a container source that only
// checks that an extractor knows the data.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;

    public interface EventListener {
    }

    /**
     * eventHandler and eventListener are dropped; ExoPlayer reports load errors through them.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public void prepareSource() throws IOException {
        byte[] head = dataSourceFactory.createDataSource().read(uri, 189); // up to the second TS sync byte
        if (!extractorsFactory.sniff(head)) {
            throw new IOException("None of the available extractors (Mp4Extractor, TsExtractor)"
                    + " could read the stream.");
        }
    }
}
