/*
 * Binds one ChannelInfoFragment list row: avatar, title and menu button are looked up in the row
 * view and stored in the holder's fields. No listeners are set here, so unbind only clears the
 * three fields and the target, and it throws if called a second time.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

public class ChannelInfoFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private ChannelInfoFragment.ItemViewHolder target;

  @UiThread
  public ChannelInfoFragment$ItemViewHolder_ViewBinding(ChannelInfoFragment.ItemViewHolder target, View source) {
    this.target = target;

    // Throws when a view is missing or has another type, naming the field from the quoted text.
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    target.mShowMenuButton = Utils.findRequiredViewAsType(source, R.id.btn_show_menu, "field 'mShowMenuButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelInfoFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mAvatarImage = null;
    target.mTitleText = null;
    target.mShowMenuButton = null;
  }
}
