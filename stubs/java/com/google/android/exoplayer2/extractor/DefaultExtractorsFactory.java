// Stand-in for ExoPlayer r2.4's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
