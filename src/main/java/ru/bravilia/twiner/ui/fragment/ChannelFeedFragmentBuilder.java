/*
 * Packs a Channel into a fragment argument Bundle under the key "channel" and reads it back into
 * ChannelFeedFragment.channel. build or newInstance creates the fragment, and injectArguments must
 * run on it before channel is used.
 */
package ru.bravilia.twiner.ui.fragment;

import android.os.Bundle;

import ru.bravilia.twiner.data.Channel;

public final class ChannelFeedFragmentBuilder {
  private final Bundle mArguments;

  public ChannelFeedFragmentBuilder(Channel channel) {
    mArguments = new Bundle();
    mArguments.putSerializable("channel", channel);
  }

  public static ChannelFeedFragment newInstance(Channel channel) {
    return new ChannelFeedFragmentBuilder(channel).build();
  }

  public static final void injectArguments(final ChannelFeedFragment fragment) {
    Bundle args = fragment.getArguments();
    // Throws IllegalStateException when no Bundle is attached or the key is missing. A key that is
    // present with a null value yields a null channel.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("channel")) {
      throw new IllegalStateException("required argument channel is not set");
    }
    fragment.channel = (Channel) args.getSerializable("channel");
  }

  public ChannelFeedFragment build() {
    ChannelFeedFragment fragment = new ChannelFeedFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
