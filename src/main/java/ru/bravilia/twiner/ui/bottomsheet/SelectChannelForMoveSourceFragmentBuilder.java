/*
 * Stores a Source in an arguments bundle under the key "source" and builds a
 * SelectChannelForMoveSourceFragment that carries that bundle. injectArguments later reads the
 * source back into the fragment's field. create is shorthand for new builder plus build.
 * injectArguments throws IllegalStateException if there are no arguments or the key is missing.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

import ru.bravilia.twiner.data.Source;

public final class SelectChannelForMoveSourceFragmentBuilder {
  /**
   * build sets this same bundle instance on each fragment, so fragments built from one builder
   * share it.
   */
  private final Bundle bundle = new Bundle();

  public SelectChannelForMoveSourceFragmentBuilder(Source source) {
    bundle.putSerializable("source", source);
  }

  public static SelectChannelForMoveSourceFragment create(Source source) {
    return new SelectChannelForMoveSourceFragmentBuilder(source).build();
  }

  public SelectChannelForMoveSourceFragment build() {
    SelectChannelForMoveSourceFragment fragment = new SelectChannelForMoveSourceFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static final void injectArguments(SelectChannelForMoveSourceFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The key must match the one written in the constructor, or this check fails.
    if (!args.containsKey("source")) {
      throw new IllegalStateException("required argument source is not set");
    }
    fragment.source = (Source) args.getSerializable("source");
  }
}
