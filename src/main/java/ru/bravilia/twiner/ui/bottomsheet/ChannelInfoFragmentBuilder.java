/*
 * Builds ChannelInfoFragment instances with the channel stored as a Serializable argument under
 * "channel", and copies it back into the fragment's field in injectArguments. create is a shortcut
 * for constructing a builder and calling build.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

import ru.bravilia.twiner.data.Channel;

public final class ChannelInfoFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ChannelInfoFragmentBuilder(Channel channel) {
    mArguments.putSerializable("channel", channel);
  }

  public static ChannelInfoFragment create(Channel channel) {
    return new ChannelInfoFragmentBuilder(channel).build();
  }

  public ChannelInfoFragment build() {
    ChannelInfoFragment fragment = new ChannelInfoFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Throws IllegalStateException when there are no arguments or no channel key; a key holding null
   * passes and leaves channel null.
   */
  public static final void injectArguments(ChannelInfoFragment fragment) {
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
