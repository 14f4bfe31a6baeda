// Stand-in for ExoPlayer r2.4's BandwidthMeter (com.google.android.exoplayer2.upstream).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
