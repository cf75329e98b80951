// Stand-in for ExoPlayer r2.4, which no registry serves: http(s) through the base
// factory, other addresses (file, content) through the ContentResolver.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private static final int DEFAULT_TIMEOUT_MILLIS = 8000;
    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.context = context;
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this(context, listener, new DefaultHttpDataSourceFactory(userAgent, listener,
                DEFAULT_TIMEOUT_MILLIS, DEFAULT_TIMEOUT_MILLIS, false));
    }

    @Override
    public DataSource createDataSource() {
        // ExoPlayer's DefaultDataSource also reads asset addresses, which this ContentResolver
        // route leaves out.
        return uri -> uri.getScheme() != null && uri.getScheme().startsWith("http")
                ? baseDataSourceFactory.createDataSource().open(uri)
                : context.getContentResolver().openInputStream(uri);
    }
}
