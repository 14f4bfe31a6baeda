// Stand-in for ExoPlayer r2.4's DataSource (com.google.android.exoplayer2.upstream), with the
// Factory a media source reads through.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
