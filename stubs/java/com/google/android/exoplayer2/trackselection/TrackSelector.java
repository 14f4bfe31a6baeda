// Stand-in for ExoPlayer r2.4's TrackSelector (com.google.android.exoplayer2.trackselection): what
// picks the tracks a player renders.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
