/*
 * Connects ChannelFeedFragment's @BindView fields and @OnClick methods to the inflated view tree,
 * after the superclass constructor has bound the base feed views. Each clickable view is looked up
 * once and stored in a field so that unbind can detach its listener. It is also given a
 * DebouncingOnClickListener that forwards to the fragment's handler. unbind reverses all of this
 * and may run only once.
 */
package ru.bravilia.twiner.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.ui.view.TextView;

public class ChannelFeedFragment_ViewBinding extends BaseFeedFragment_ViewBinding {
  /**
   * unbind sets this to null; a null target means the bindings were already released.
   */
  private ChannelFeedFragment target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them.
   */
  private View infoButtonView;
  private View followButtonView;
  private View followingButtonView;
  private View shareButtonView;
  private View menuButtonView;
  private View infoTextView;

  public ChannelFeedFragment_ViewBinding(final ChannelFeedFragment target, View source) {
    // The superclass constructor binds BaseFeedFragment's views before this class binds its own.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view has a different
    // type, so a layout without one of these views fails here rather than later through a null
    // field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", CollapsingToolbarLayout.class);
    target.mHeaderBorderView = Utils.findRequiredView(source, R.id.view_header_border, "field 'mHeaderBorderView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitle'", TextView.class);
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mCoverImage'", SimpleDraweeView.class);
    // One local is reused for each clickable view in turn: it is found, cast into its field,
    // remembered for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_info, "field 'mInfoButton' and method 'onInfoClick'");
    target.mInfoButton = Utils.castView(view, R.id.btn_info, "field 'mInfoButton'", ImageButton.class);
    infoButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // onInfoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onInfoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mFollowButton' and method 'onFollowClick'");
    target.mFollowButton = Utils.castView(view, R.id.btn_follow, "field 'mFollowButton'", Button.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onFollowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_following, "field 'mFollowingButton' and method 'onFollowingClick'");
    target.mFollowingButton = Utils.castView(view, R.id.btn_following, "field 'mFollowingButton'", Button.class);
    followingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onFollowingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mShareButton' and method 'onShareClick'");
    target.mShareButton = Utils.castView(view, R.id.btn_share, "field 'mShareButton'", ImageButton.class);
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_menu, "field 'mMenuButton' and method 'onMenuClick'");
    target.mMenuButton = Utils.castView(view, R.id.btn_menu, "field 'mMenuButton'", ImageButton.class);
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onMenuClick();
      }
    });
    target.mOwnerPanel = Utils.findRequiredView(source, R.id.pnl_owner, "field 'mOwnerPanel'");
    target.mOwnerText = Utils.findRequiredViewAsType(source, R.id.txt_owner, "field 'mOwnerText'", TextView.class);
    target.mFollowersPanel = Utils.findRequiredView(source, R.id.pnl_followers, "field 'mFollowersPanel'");
    target.mFollowersText = Utils.findRequiredViewAsType(source, R.id.txt_followers, "field 'mFollowersText'", TextView.class);
    // txt_info has no field, only a click handler, and it shares onInfoClick with btn_info.
    view = Utils.findRequiredView(source, R.id.txt_info, "method 'onInfoClick'");
    infoTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelFeedFragment target = this.target;
    // A second unbind is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views after they are released.
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mToolbarLayout = null;
    target.mHeaderBorderView = null;
    target.mTitle = null;
    target.mAvatarImage = null;
    target.mCoverImage = null;
    target.mInfoButton = null;
    target.mFollowButton = null;
    target.mFollowingButton = null;
    target.mShareButton = null;
    target.mMenuButton = null;
    target.mOwnerPanel = null;
    target.mOwnerText = null;
    target.mFollowersPanel = null;
    target.mFollowersText = null;

    // The listeners are removed so the views no longer reference this binding or the fragment.
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    followingButtonView.setOnClickListener(null);
    followingButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    infoTextView.setOnClickListener(null);
    infoTextView = null;

    // Base bindings are cleared last, the reverse of the constructor order.
    super.unbind();
  }
}
