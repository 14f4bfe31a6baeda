/*
 * Assigns ChannelEditFragment's avatar and title views from the inflated layout and wires the
 * delete button to deleteChannel. It must be built after the layout is inflated, since a required
 * view missing from it makes the lookups throw. unbind undoes each of these steps.
 */
package ru.bravilia.twiner.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;

/**
 * Binds the avatar and title fields and routes delete clicks to deleteChannel; unbind clears them
 * and may be called only once.
 */
public class ChannelEditFragment_ViewBinding implements Unbinder {
  private ChannelEditFragment target;

  /**
   * The button is kept here so unbind can detach its click listener, since the fragment holds no
   * field for it.
   */
  private View deleteButtonView;

  public ChannelEditFragment_ViewBinding(final ChannelEditFragment target, View source) {
    this.target = target;

    View view;
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.edit_channel_title, "field 'mTitleEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'deleteChannel'");
    deleteButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
    // quick double tap calls deleteChannel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteChannel();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImage = null;
    target.mTitleEdit = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
