/*
 * Plays the video at videoUri with ExoPlayer inside a fragment. onCreate reads the injected
 * arguments, builds an adaptive track selector and an extractor-based media source for the URI,
 * then creates the player and hands it that source. onCreateView then wraps the player in a
 * SimpleExoPlayerView, so onCreate has to run before onCreateView or the view gets a null player. onStart and onStop
 * carry the playWhenReady flag between them: onStop stores what player.getPlayWhenReady returns before passing false
 * to the player. onDestroyView calls release on the player.
 */
package ru.bravilia.twiner.ui.player;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

public class ExoPlayerFragment extends Fragment {
    /**
     * Filled by ExoPlayerFragmentBuilder.injectArguments from the "videoUri" argument. It is
     * package-private so that builder, in the same package, can assign it.
     */
    Uri videoUri;

    private SimpleExoPlayerView playerView;

    private SimpleExoPlayer player;
    /**
     * Starts true, so the first call of onStart passes true. After that it holds whatever onStop last read
     * from player.getPlayWhenReady.
     */
    private boolean playWhenReady = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        playerView = new SimpleExoPlayerView(getContext());
        playerView.setPlayer(player);
        return playerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills videoUri from the arguments. This has to happen before the media source below is
        // constructed, because that source is created with videoUri.
        FragmentArgs.inject(this);

        // 1. Create a default TrackSelector
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // 2. Create the player
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                getContext(), Util.getUserAgent(getContext(), ""));
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The two trailing nulls give the source no event handler and no event listener.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(
                videoUri,
                dataSourceFactory,
                extractorsFactory,
                null,
                null
        );

        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        player.prepare(videoSource);
    }

    @Override
    public void onStart() {
        super.onStart();
        player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is read before false is passed on the next line. That way onStart later restores the
        // value in effect at this point, not the false written here.
        playWhenReady = player.getPlayWhenReady();
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        player.release();
    }
}
