// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player):
// the player a Provider hands to OnInitializedListener.onInitializationSuccess, with its listener
// interfaces. The stand-in player plays nothing (see PlainYouTubePlayer).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void release();

    void loadVideo(String videoId);

    void loadVideo(String videoId, int timeMillis);

    void pause();

    boolean isPlaying();

    int getCurrentTimeMillis();

    void setFullscreen(boolean fullscreen);

    void setShowFullscreenButton(boolean show);

    void setFullscreenControlFlags(int flags);

    void addFullscreenControlFlag(int flag);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    /**
     * Only UNKNOWN is defined in this stub, while the real YouTube Android Player API's
     * ErrorReason also names specific causes such as NETWORK_ERROR, NOT_PLAYABLE and
     * EMBEDDING_DISABLED.
     */
    enum ErrorReason {
        UNKNOWN
    }
}
