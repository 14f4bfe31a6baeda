// Stand-in for ExoPlayer r2.4's ExtractorsFactory (com.google.android.exoplayer2.extractor): what
// gives an ExtractorMediaSource its container extractors (none in this stand-in).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
