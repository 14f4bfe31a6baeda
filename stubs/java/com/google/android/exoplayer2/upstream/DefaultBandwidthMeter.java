// Stand-in for ExoPlayer r2.4's DefaultBandwidthMeter (com.google.android.exoplayer2.upstream);
// measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
