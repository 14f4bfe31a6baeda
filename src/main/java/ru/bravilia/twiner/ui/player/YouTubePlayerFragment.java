/*
 * Embeds a YouTube player as a support fragment that plays the video named by its videoUri
 * argument. onCreate injects the argument and starts initialization. On success the player hides
 * its fullscreen button and loads the video unless it was restored.
 */
package ru.bravilia.twiner.ui.player;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import timber.log.Timber;

public class YouTubePlayerFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener {

    /**
     * Package-private so the argument injector can assign it; it is set during onCreate.
     */
    Uri videoUri;

    private YouTubePlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialize, because onInitializationSuccess reads videoUri; it throws if
        // the fragment was not given a videoUri argument.
        FragmentArgs.inject(this);
        initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        this.player.setShowFullscreenButton(false);
        this.player.addFullscreenControlFlag(8);
        this.player.setOnFullscreenListener(this);

        if (!wasRestored) {
            // The video id is the URI's last path segment; for example, a path of /abc123 gives
            // abc123.
            this.player.loadVideo(videoUri.getLastPathSegment());
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(getActivity(), 1).show();
        }
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        Timber.d("onFullscreen ccccc");
    }
}
