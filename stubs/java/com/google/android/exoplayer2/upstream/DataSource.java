// Stand-in for ExoPlayer r2.4, which no registry serves: what its sources read with.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /**
     * ExoPlayer's open takes a DataSpec and returns a length, not a stream.
     */
    InputStream open(Uri uri) throws IOException;

    /**
     * Up to length bytes from the start of uri.
     */
    default byte[] read(Uri uri, int length) throws IOException {
        byte[] buffer = new byte[length];
        int count = 0;
        try (InputStream in = open(uri)) {
            for (int n; count < length && (n = in.read(buffer, count, length - count)) != -1; ) {
                count += n;
            }
        }
        byte[] head = new byte[count];
        System.arraycopy(buffer, 0, head, 0, count);
        return head;
    }
}
