// Stand-in for ExoPlayer r2.4's SimpleExoPlayerView (com.google.android.exoplayer2.ui): a plain,
// empty FrameLayout that keeps the player set on it.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
