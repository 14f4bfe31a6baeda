/*
 * Fragments built here get their channel back only when injectArguments copies it from the Bundle
 * into the channel field, so that call has to come before the fragment reads channel.
 */
package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;

import ru.bravilia.twiner.data.Channel;

/**
 * Builds a ChannelEditFragment with its channel stored in the arguments Bundle under "channel".
 */
public final class ChannelEditFragmentBuilder {
  private final Bundle mArguments;

  public ChannelEditFragmentBuilder(Channel channel) {
    mArguments = new Bundle();
    mArguments.putSerializable("channel", channel);
  }

  public static ChannelEditFragment create(Channel channel) {
    return new ChannelEditFragmentBuilder(channel).build();
  }

  /**
   * A fragment made with new rather than build() has no arguments and throws here. A channel
   * stored as null still passes the containsKey check and is assigned as null.
   */
  public static final void injectArguments(final ChannelEditFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("channel")) {
      throw new IllegalStateException("required argument channel is not set");
    }
    fragment.channel = (Channel) args.getSerializable("channel");
  }

  public ChannelEditFragment build() {
    ChannelEditFragment fragment = new ChannelEditFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
