// Part of the YouTube Android Player API stand-in (com.google.android.youtube.player): the player
// the stand-in providers hand out. It plays nothing; it keeps what it is asked (video, start
// position, play/pause, fullscreen) so its getters answer consistently, and reports to its
// listeners on the main thread as a player does: loadVideo reports loading, loaded and started;
// setFullscreen reports a change of fullscreen. After release() it ignores every call.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

class PlainYouTubePlayer implements YouTubePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private PlayerStateChangeListener stateListener;
    private OnFullscreenListener fullscreenListener;
    private String videoId;
    private int positionMillis;
    private boolean playing;
    private boolean fullscreen;
    private boolean showFullscreenButton = true;
    private int fullscreenControlFlags;
    private boolean released;

    @Override
    public void release() {
        released = true;
        playing = false;
        stateListener = null;
        fullscreenListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadVideo(String videoId) {
        loadVideo(videoId, 0);
    }

    @Override
    public void loadVideo(final String videoId, int timeMillis) {
        if (released) {
            return;
        }
        this.videoId = videoId;
        this.positionMillis = timeMillis;
        this.playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlayerStateChangeListener listener = stateListener;
                if (listener == null || released) {
                    return;
                }
                listener.onLoading();
                if (stateListener == listener && !released) {
                    listener.onLoaded(videoId);
                }
                if (stateListener == listener && !released) {
                    listener.onVideoStarted();
                }
            }
        });
    }

    @Override
    public void pause() {
        if (released) {
            return;
        }
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getCurrentTimeMillis() {
        return positionMillis;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (released || this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreen(fullscreen);
        }
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
        showFullscreenButton = show;
    }

    @Override
    public void setFullscreenControlFlags(int flags) {
        fullscreenControlFlags = flags;
    }

    @Override
    public void addFullscreenControlFlag(int flag) {
        fullscreenControlFlags |= flag;
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        if (released) {
            return;
        }
        fullscreenListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        if (released) {
            return;
        }
        stateListener = listener;
    }

    /** Hands a new player to listener.onInitializationSuccess, later on the main thread. */
    static void initialize(final YouTubePlayer.Provider provider, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(provider, new PlainYouTubePlayer(), false);
            }
        });
    }
}
