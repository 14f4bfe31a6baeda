// Stand-in for ExoPlayer r2.4's MediaSource (com.google.android.exoplayer2.source): the media a
// player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
