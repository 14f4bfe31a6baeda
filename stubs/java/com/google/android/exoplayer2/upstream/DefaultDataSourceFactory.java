// Stand-in for ExoPlayer r2.4's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream):
// keeps the context and the user agent it would send; reads nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
