/*
 * Packs a Source into a Bundle under the key "source" to build a SourceFeedFragment, and reads it
 * back into the fragment's source field. build sets the arguments, and injectArguments must then
 * be called on the fragment before source is used. injectArguments throws if the arguments or the
 * key are missing.
 */
package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;

import ru.bravilia.twiner.data.Source;

public final class SourceFeedFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public SourceFeedFragmentBuilder(Source source) {
    // Source is stored as Serializable under the same key that injectArguments reads.
    mArguments.putSerializable("source", source);
  }

  public static SourceFeedFragment newInstance(Source source) {
    return new SourceFeedFragmentBuilder(source).build();
  }

  public static final void injectArguments(SourceFeedFragment target) {
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Only the key's presence is checked, so a null stored under it passes and leaves source null.
    if (!args.containsKey("source")) {
      throw new IllegalStateException("required argument source is not set");
    }
    target.source = (Source) args.getSerializable("source");
  }

  public SourceFeedFragment build() {
    SourceFeedFragment fragment = new SourceFeedFragment();
    // Each build call hands this same Bundle to the new fragment, so fragments built from one
    // builder share it.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
