/*
 * Builds ChannelAccessSettingsFragment instances with the channel stored as a Serializable
 * argument, and copies it back into the field in injectArguments. create is a shortcut for
 * constructing a builder and calling build.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.os.Bundle;

import ru.bravilia.twiner.data.Channel;

public final class ChannelAccessSettingsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public ChannelAccessSettingsFragmentBuilder(Channel channel) {
    // This key must match the one injectArguments checks and reads.
    mArguments.putSerializable("channel", channel);
  }

  public static ChannelAccessSettingsFragment create(Channel channel) {
    return new ChannelAccessSettingsFragmentBuilder(channel).build();
  }

  public ChannelAccessSettingsFragment build() {
    ChannelAccessSettingsFragment fragment = new ChannelAccessSettingsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Throws IllegalStateException when there are no arguments or no channel key; a key holding null
   * passes and leaves channel null.
   */
  public static final void injectArguments(ChannelAccessSettingsFragment fragment) {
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
