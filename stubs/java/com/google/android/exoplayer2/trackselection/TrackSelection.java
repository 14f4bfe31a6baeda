// Stand-in for ExoPlayer r2.4's TrackSelection (com.google.android.exoplayer2.trackselection),
// with the Factory a track selector is built with.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
