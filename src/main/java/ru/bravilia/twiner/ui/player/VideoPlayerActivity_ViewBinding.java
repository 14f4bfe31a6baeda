/*
 * Connects a VideoPlayerActivity to the views of its inflated layout and releases them again. The
 * constructor resolves each required view from the source view by id and stores it in the
 * activity's fields. It also wires the close button to target.close() and reads the player panel
 * height from resources. unbind() reverses the field assignments and detaches the click listener.
 * Construction must come after the layout exists, and unbind may be called only once.
 */
package ru.bravilia.twiner.ui.player;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(), which sets it to null; a null here is how a repeated unbind is
   * detected.
   */
  private VideoPlayerActivity target;

  /**
   * Kept only so unbind() can remove the click listener attached in the constructor.
   */
  private View closeButton;

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the source
    // hierarchy or the view is not of the requested class, so a layout missing any of these ids
    // cannot be bound at all.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.txt_header_title, "field 'mHeaderTitleText'", TextView.class);
    target.mHeaderSubTitleText = Utils.findRequiredViewAsType(source, R.id.txt_header_subtitle, "field 'mHeaderSubTitleText'", TextView.class);
    target.mHeaderSubTitlePrefixText = Utils.findRequiredViewAsType(source, R.id.txt_header_subtitle_prefix, "field 'mHeaderSubTitlePrefixText'", TextView.class);
    target.mTextPanel = Utils.findRequiredViewAsType(source, R.id.pnl_text, "field 'mTextPanel'", ViewGroup.class);
    target.mExpandDescriptionButton = Utils.findRequiredViewAsType(source, R.id.btn_expand_description, "field 'mExpandDescriptionButton'", ImageButton.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescriptionText'", TextView.class);
    target.mOpenLinkButton = Utils.findRequiredViewAsType(source, R.id.btn_link_open, "field 'mOpenLinkButton'", ImageButton.class);
    target.mCopyLinkButton = Utils.findRequiredViewAsType(source, R.id.btn_link_copy, "field 'mCopyLinkButton'", ImageButton.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTimeText'", TextView.class);
    target.mContentPanel = Utils.findRequiredViewAsType(source, R.id.pnl_content, "field 'mContentPanel'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollView'", NestedScrollView.class);
    target.mPlayerPanel = Utils.findRequiredViewAsType(source, R.id.pnl_player, "field 'mPlayerPanel'", ViewGroup.class);
    // This view is not stored on the activity; its only role is to trigger close().
    closeButton = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    // The debouncing listener ignores clicks that arrive before its re-enable post has run on the
    // main thread, so a quick double tap does not call close() twice in a row.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for the current display
    // density, rounding so that a nonzero size is never below one pixel.
    target.mPlayerPanelHeight = res.getDimensionPixelSize(R.dimen.player_panel_height);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Clearing target before resetting the fields makes a second unbind() fail here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mAvatarImage = null;
    target.mHeaderTitleText = null;
    target.mHeaderSubTitleText = null;
    target.mHeaderSubTitlePrefixText = null;
    target.mTextPanel = null;
    target.mExpandDescriptionButton = null;
    target.mTitleText = null;
    target.mDescriptionText = null;
    target.mOpenLinkButton = null;
    target.mCopyLinkButton = null;
    target.mTimeText = null;
    target.mContentPanel = null;
    target.mScrollView = null;
    target.mPlayerPanel = null;

    // Removing the listener drops the anonymous listener's reference to the activity, which the
    // button would otherwise keep.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
