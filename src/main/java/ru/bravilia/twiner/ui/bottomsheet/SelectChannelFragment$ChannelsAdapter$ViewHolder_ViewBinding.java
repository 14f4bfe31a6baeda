/*
 * Finds each view of one channel grid cell in the given item view and stores it on the
 * ViewHolder's fields. Any missing id throws with the field named in the message. No click
 * handlers are bound here. unbind nulls the fields and throws if called after the bindings were
 * already cleared.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.bravilia.twiner.R;

public class SelectChannelFragment$ChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectChannelFragment.ChannelsAdapter.ViewHolder target;

  public SelectChannelFragment$ChannelsAdapter$ViewHolder_ViewBinding(SelectChannelFragment.ChannelsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mLogo'", SimpleDraweeView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitle'", TextView.class);
    target.mNewChannelText = Utils.findRequiredViewAsType(source, R.id.text_new_channel, "field 'mNewChannelText'", TextView.class);
    target.mChannelInfoPanel = Utils.findRequiredViewAsType(source, R.id.pnl_channel_info, "field 'mChannelInfoPanel'", ViewGroup.class);
    // Kept as a plain View because the adapter only toggles its visibility.
    target.mSelector = Utils.findRequiredView(source, R.id.view_selector, "field 'mSelector'");
  }

  @Override
  public void unbind() {
    // Local copy lets the fields be nulled after the target reference is cleared.
    SelectChannelFragment.ChannelsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mTitle = null;
    target.mNewChannelText = null;
    target.mChannelInfoPanel = null;
    target.mSelector = null;
  }
}
