/*
 * Connects a channel row's view fields to the row layout and releases them again. The constructor
 * looks up each view by id under the given root, checks it against the field's type and stores it
 * in the holder, and unbind later nulls the same fields. The ids must exist in the row layout,
 * because the required lookups fail on a missing view.
 */
package ru.bravilia.twiner.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

public class ChannelsFragment$ChannelItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is null after unbind, which is how a second unbind is detected and
   * rejected.
   */
  private ChannelsFragment.ChannelItemViewHolder target;

  public ChannelsFragment$ChannelItemViewHolder_ViewBinding(ChannelsFragment.ChannelItemViewHolder target,
      View source) {
    this.target = target;

    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'mCoverImage'", SimpleDraweeView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    // Panels are looked up as plain Views, so only their presence is checked, not their class.
    target.mOwnerPanel = Utils.findRequiredView(source, R.id.pnl_owner, "field 'mOwnerPanel'");
    target.mOwnerText = Utils.findRequiredViewAsType(source, R.id.txt_owner, "field 'mOwnerText'", TextView.class);
    target.mFollowersPanel = Utils.findRequiredView(source, R.id.pnl_followers, "field 'mFollowersPanel'");
    target.mFollowersText = Utils.findRequiredViewAsType(source, R.id.txt_followers, "field 'mFollowersText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelsFragment.ChannelItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImage = null;
    target.mCoverImage = null;
    target.mTitleText = null;
    target.mOwnerPanel = null;
    target.mOwnerText = null;
    target.mFollowersPanel = null;
    target.mFollowersText = null;
  }
}
