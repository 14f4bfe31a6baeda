/*
 * Looks up every view of a feed item card by id and stores it in the matching FeedItemViewHolder
 * field. FeedItemViewHolder runs this through ButterKnife.bind in its constructor, before
 * attaching its own listeners. Every id must exist in the list_feed_item layout with the listed
 * type; otherwise the lookup throws and the holder cannot be built. unbind clears the fields once
 * and refuses a second call.
 */
package ru.bravilia.twiner.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

public class BaseFeedAdapter$FeedItemViewHolder_ViewBinding implements Unbinder {
  private BaseFeedAdapter.FeedItemViewHolder target;

  /**
   * Each string argument names the field in the error thrown when a view is missing or has the
   * wrong type.
   */
  public BaseFeedAdapter$FeedItemViewHolder_ViewBinding(BaseFeedAdapter.FeedItemViewHolder target,
      View source) {
    this.target = target;

    // The lookups are independent of each other, and each one either succeeds or throws.
    target.mHeaderPanel = Utils.findRequiredViewAsType(source, R.id.pnl_header, "field 'mHeaderPanel'", ViewGroup.class);
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mPreviewPanel = Utils.findRequiredViewAsType(source, R.id.pnl_preview, "field 'mPreviewPanel'", ViewGroup.class);
    target.mPreviewImage = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'mPreviewImage'", SimpleDraweeView.class);
    target.mHeaderTitleText = Utils.findRequiredViewAsType(source, R.id.txt_header_title, "field 'mHeaderTitleText'", TextView.class);
    target.mHeaderSubTitleText = Utils.findRequiredViewAsType(source, R.id.txt_header_subtitle, "field 'mHeaderSubTitleText'", TextView.class);
    target.mHeaderSubTitlePrefixText = Utils.findRequiredViewAsType(source, R.id.txt_header_subtitle_prefix, "field 'mHeaderSubTitlePrefixText'", TextView.class);
    target.mTextPanel = Utils.findRequiredViewAsType(source, R.id.pnl_text, "field 'mTextPanel'", ViewGroup.class);
    target.mExpandDescriptionButton = Utils.findRequiredViewAsType(source, R.id.btn_expand_description, "field 'mExpandDescriptionButton'", ImageButton.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    // mDescriptionText and mExpandDescriptionButton must be set here, before the holder
    // constructor adds its layout and click listeners to them.
    target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'mDescriptionText'", TextView.class);
    target.mOpenLinkButton = Utils.findRequiredViewAsType(source, R.id.btn_link_open, "field 'mOpenLinkButton'", ImageButton.class);
    target.mCopyLinkButton = Utils.findRequiredViewAsType(source, R.id.btn_link_copy, "field 'mCopyLinkButton'", ImageButton.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mPlayButton'", ImageButton.class);
    target.mShowMenuButton = Utils.findRequiredViewAsType(source, R.id.btn_show_menu, "field 'mShowMenuButton'", ImageButton.class);
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'mTimeText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseFeedAdapter.FeedItemViewHolder target = this.target;
    // A second unbind throws IllegalStateException, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled, so the holder drops its references to the item views. No
    // listeners are removed, because this binding attached none.
    target.mHeaderPanel = null;
    target.mAvatarImage = null;
    target.mPreviewPanel = null;
    target.mPreviewImage = null;
    target.mHeaderTitleText = null;
    target.mHeaderSubTitleText = null;
    target.mHeaderSubTitlePrefixText = null;
    target.mTextPanel = null;
    target.mExpandDescriptionButton = null;
    target.mTitleText = null;
    target.mDescriptionText = null;
    target.mOpenLinkButton = null;
    target.mCopyLinkButton = null;
    target.mPlayButton = null;
    target.mShowMenuButton = null;
    target.mTimeText = null;
  }
}
