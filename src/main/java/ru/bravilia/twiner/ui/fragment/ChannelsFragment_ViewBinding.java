/*
 * Links the fragment's swipe-refresh container, scroll view, empty panel and channel list to views
 * found by id in its layout, and nulls them again on unbind. Each lookup is required, so the
 * layout must contain all four ids. unbind clears target first, and a second call throws
 * IllegalStateException.
 */
package ru.bravilia.twiner.ui.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class ChannelsFragment_ViewBinding implements Unbinder {
  private ChannelsFragment target;

  public ChannelsFragment_ViewBinding(ChannelsFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mScrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollContent'", NestedScrollView.class);
    // The empty panel is kept as a plain View, so only its presence is checked.
    target.mEmptyChannelsPanel = Utils.findRequiredView(source, R.id.pnl_empty_channels, "field 'mEmptyChannelsPanel'");
    target.mChannelList = Utils.findRequiredViewAsType(source, R.id.list_channels, "field 'mChannelList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mScrollContent = null;
    target.mEmptyChannelsPanel = null;
    target.mChannelList = null;
  }
}
