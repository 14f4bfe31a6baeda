/*
 * Copies the serialized channel from a fragment's arguments bundle into its channel field. It
 * throws IllegalStateException when no bundle was set or when the "channel" key is missing.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

import ru.bravilia.twiner.data.Channel;

public final class OpenChannelFragmentBuilder {
  public static final void injectArguments(OpenChannelFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("channel")) {
      throw new IllegalStateException("required argument channel is not set");
    }
    fragment.channel = (Channel) args.getSerializable("channel");
  }
}
