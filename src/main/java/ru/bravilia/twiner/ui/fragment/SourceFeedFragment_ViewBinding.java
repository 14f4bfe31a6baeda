/*
 * Binds SourceFeedFragment's header views and two button handlers to a root view, on top of the
 * binding done by BaseFeedFragment_ViewBinding. The constructor calls super first, so the parent's
 * fields are bound before these. unbind clears this class's fields and listeners and then calls
 * super.unbind last. A twin-button click calls onTwinItClick, and a menu-button click calls
 * onMenuClick with the clicked view.
 */
package ru.bravilia.twiner.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

public class SourceFeedFragment_ViewBinding extends BaseFeedFragment_ViewBinding {
  private SourceFeedFragment target;

  private View twinItButtonView;

  private View showMenuButtonView;

  public SourceFeedFragment_ViewBinding(final SourceFeedFragment target, View source) {
    // The parent constructor binds the fields that BaseFeedFragment declares, and Java requires it
    // to come first.
    super(target, source);
    this.target = target;

    View view;
    // Every lookup here is required, so a layout missing any of these ids throws at bind time.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    target.mSubTitleText = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'mSubTitleText'", TextView.class);
    target.mSubTitlePrefixText = Utils.findRequiredViewAsType(source, R.id.txt_subtitle_prefix, "field 'mSubTitlePrefixText'", TextView.class);
    // The twin button is both a field, whose visibility bindSource sets, and a click target, hence
    // one lookup followed by a cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_twin_it, "field 'mTwinItButton' and method 'onTwinItClick'");
    target.mTwinItButton = Utils.castView(view, R.id.btn_twin_it, "field 'mTwinItButton'", Button.class);
    twinItButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTwinItClick();
      }
    });
    // The menu button is cast to ImageButton, and its listener passes v on so onMenuClick can
    // anchor the menu to it.
    view = Utils.findRequiredView(source, R.id.btn_show_menu, "field 'mShowMenuButton' and method 'onMenuClick'");
    target.mShowMenuButton = Utils.castView(view, R.id.btn_show_menu, "field 'mShowMenuButton'", ImageButton.class);
    showMenuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SourceFeedFragment target = this.target;
    // target is cleared before any other work, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mAvatarImage = null;
    target.mTitleText = null;
    target.mSubTitleText = null;
    target.mSubTitlePrefixText = null;
    target.mTwinItButton = null;
    target.mShowMenuButton = null;

    twinItButtonView.setOnClickListener(null);
    twinItButtonView = null;
    showMenuButtonView.setOnClickListener(null);
    showMenuButtonView = null;

    // The parent's unbind runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
