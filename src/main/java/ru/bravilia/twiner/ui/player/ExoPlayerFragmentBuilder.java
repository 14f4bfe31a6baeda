/*
 * Builds ExoPlayerFragment instances whose arguments Bundle carries the video URI under the key
 * "videoUri". It also reads that key back into the fragment's videoUri field, throwing
 * IllegalStateException when either the Bundle or the key is absent.
 */
package ru.bravilia.twiner.ui.player;

import android.net.Uri;
import android.os.Bundle;

public final class ExoPlayerFragmentBuilder {
    private final Bundle mArguments = new Bundle();

    public ExoPlayerFragmentBuilder(Uri videoUri) {

        // A null videoUri is still stored under the key, so the containsKey check in
        // injectArguments passes and the fragment receives null.
        mArguments.putParcelable("videoUri", videoUri);
    }

    public static ExoPlayerFragment newInstance(Uri videoUri) {
        return new ExoPlayerFragmentBuilder(videoUri).build();
    }

    public static final void injectArguments(ExoPlayerFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("videoUri")) {
            throw new IllegalStateException("required argument videoUri is not set");
        }
        fragment.videoUri = (android.net.Uri)args.getParcelable("videoUri");
        
    }

    public ExoPlayerFragment build() {
        ExoPlayerFragment fragment = new ExoPlayerFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }
}
