package ru.bravilia.twiner.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

/**
 * Binds the feed list, the refresh layout and the optional error panel shared by every feed
 * screen. Subclass bindings call this constructor first and this unbind last; a second unbind
 * throws IllegalStateException.
 */
public class BaseFeedFragment_ViewBinding implements Unbinder {
  private BaseFeedFragment target;

  public BaseFeedFragment_ViewBinding(BaseFeedFragment target, View source) {
    this.target = target;

    target.mFeedList = Utils.findRequiredViewAsType(source, R.id.list_feed, "field 'mFeedList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The error panel is optional; a layout without it leaves the field null.
    target.mErrorPanel = Utils.findOptionalViewAsType(source, R.id.pnl_error, "field 'mErrorPanel'", View.class);
  }

  @Override
  public void unbind() {
    BaseFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedList = null;
    target.mRefreshLayout = null;
    target.mErrorPanel = null;
  }
}
