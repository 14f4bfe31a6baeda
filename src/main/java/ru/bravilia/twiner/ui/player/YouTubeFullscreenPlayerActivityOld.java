/*
 * Plays one YouTube video in a fullscreen-only activity and hands the playback position and play
 * or pause state back to the caller. newIntent packs the video id and a starting PlayerState, and
 * onCreate unpacks them and starts player initialization. On success the player is forced
 * fullscreen and loads the video at the saved position, then pauses once loaded if the saved state
 * was paused. Leaving fullscreen and pressing back both go through releaseAndFinish, which reads
 * the live state, releases the player and returns a new PlayerState as the activity result.
 */
package ru.bravilia.twiner.ui.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.Serializable;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.FeedItem;

import timber.log.Timber;

public class YouTubeFullscreenPlayerActivityOld extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {

    private YouTubePlayerView playerView;
    private String videoId;
    private YouTubePlayer player;

    /**
     * Milliseconds into the video, in the unit passed to loadVideo and read back from
     * getCurrentTimeMillis.
     */
    private int position;
    private boolean playing;

    public static Intent newIntent(Context context, FeedItem feedItem, PlayerState playerState) {
        // The id is the 'v' query parameter of the URL returned by getAuthor(); a URL without that
        // parameter yields a null id.
        String videoId = Uri.parse(feedItem.getAuthor()).getQueryParameter("v");
        return new Intent(context, YouTubeFullscreenPlayerActivityOld.class)
                .putExtra("VIDEO_ID", videoId)
                .putExtra("PLAYER_STATE", playerState);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        videoId = getIntent().getStringExtra("VIDEO_ID");

        // The intent must carry a PlayerState; without it the field reads below throw a
        // NullPointerException.
        PlayerState playerState = (PlayerState) getIntent().getSerializableExtra("PLAYER_STATE");
        position = playerState.position;
        playing = playerState.playing;

        playerView = ButterKnife.findById(this, R.id.youtube_player);
        initializePlayer();
    }

    private void initializePlayer() {
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        this.player.setPlayerStateChangeListener(this);
        this.player.setFullscreenControlFlags(10);
        this.player.setOnFullscreenListener(this);
        this.player.setFullscreen(true);
        // A restored player resumes its own state, so the saved position is applied only on a
        // fresh initialization.
        if (!wasRestored) {
            this.player.loadVideo(videoId, position);
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // Request code 1 ties the dialog's result to onActivityResult, which retries
            // initialization only on RESULT_OK.
            youTubeInitializationResult.getErrorDialog(this, 1).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK)
            initializePlayer();
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Fullscreen is the only mode this activity shows, so leaving it ends the activity the
        // same way back does.
        if(fullscreen == false)
            releaseAndFinish();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onLoaded(String loadedVideoId) {
        // Loading starts playback, so pausing here restores a paused state carried in from the
        // caller.
        if(!playing) {
            player.pause();
        }
    }

    @Override
    public void onVideoEnded() {

    }

    @Override
    public void onBackPressed() {
        releaseAndFinish();
    }

    /**
     * Starts from the last known state, so a result is still returned when the player is null or
     * throws. Example: at 42000 ms while playing, the caller receives PlayerState(true, 42000).
     */
    private synchronized void releaseAndFinish() {
        int position = this.position;
        boolean playing = this.playing;

        try {
            if (player != null) {
                position = player.getCurrentTimeMillis();
                playing = player.isPlaying();
                player.release();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Error on release YouTubePlayer");
        } finally {
            // Clearing the reference in finally keeps a second call from releasing the same player
            // again.
            player = null;
        }

        setResult(RESULT_OK, new Intent()
                .putExtra("PLAYER_STATE", new PlayerState(playing, position)));
        finish();
    }

    /**
     * Serializable so the same object type can travel as an intent extra both into and out of the
     * activity.
     */
    public static class PlayerState implements Serializable {
        public boolean playing;
        public int position;

        public PlayerState(boolean playing, int position) {
            this.playing = playing;
            this.position = position;
        }
    }
}
