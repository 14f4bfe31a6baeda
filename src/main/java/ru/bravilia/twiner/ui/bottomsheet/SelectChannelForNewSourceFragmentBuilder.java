/*
 * Stores an OriginSource in an arguments bundle under the key "originSource" and builds a
 * SelectChannelForNewSourceFragment carrying it. injectArguments copies the value back into the
 * fragment's originSource field. It throws IllegalStateException when the fragment has no
 * arguments or when the key is absent. create is a one-call shortcut for new builder plus build.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

import ru.bravilia.twiner.data.OriginSource;

public final class SelectChannelForNewSourceFragmentBuilder {
  private final Bundle bundle = new Bundle();

  /**
   * Written under the same key that injectArguments checks. Renaming only one of them makes
   * injectArguments throw.
   */
  public SelectChannelForNewSourceFragmentBuilder(OriginSource originSource) {
    bundle.putSerializable("originSource", originSource);
  }

  public static SelectChannelForNewSourceFragment create(OriginSource originSource) {
    return new SelectChannelForNewSourceFragmentBuilder(originSource).build();
  }

  public SelectChannelForNewSourceFragment build() {
    SelectChannelForNewSourceFragment fragment = new SelectChannelForNewSourceFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static final void injectArguments(SelectChannelForNewSourceFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("originSource")) {
      throw new IllegalStateException("required argument originSource is not set");
    }
    fragment.originSource = (OriginSource) args.getSerializable("originSource");
  }
}
