/*
 * Reads the required "feedItem" argument from the fragment's Bundle into its feedItem field. It
 * throws IllegalStateException if the Bundle or the key is absent; the value is stored as a
 * Serializable and cast back to FeedItem.
 */
package ru.bravilia.twiner.ui.player;

import android.os.Bundle;

import ru.bravilia.twiner.data.FeedItem;

public final class VideoDialogFragmentOldBuilder {
    public static final void injectArguments(VideoDialogFragmentOld fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("feedItem")) {
            throw new IllegalStateException("required argument feedItem is not set");
        }
        fragment.feedItem = (ru.bravilia.twiner.data.FeedItem)args.getSerializable("feedItem");
        
    }
}
