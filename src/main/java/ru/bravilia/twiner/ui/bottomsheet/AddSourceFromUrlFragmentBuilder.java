/*
 * Copies the required searchUri argument from the fragment's arguments Bundle into its field. It
 * throws IllegalStateException when the fragment has no arguments or the key is absent; a key
 * present with a null value passes and leaves searchUri null.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

public final class AddSourceFromUrlFragmentBuilder {

    public static final void injectArguments(AddSourceFromUrlFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        if (!args.containsKey("searchUri")) {
            throw new IllegalStateException("required argument searchUri is not set");
        }
        fragment.searchUri = args.getString("searchUri");
    }
}
