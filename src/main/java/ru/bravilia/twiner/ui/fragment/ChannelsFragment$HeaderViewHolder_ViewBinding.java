/*
 * Assigns the section header's title TextView, found by id in the header view, to the holder, and
 * nulls it on unbind. A second unbind throws because the target reference is already cleared.
 */
package ru.bravilia.twiner.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class ChannelsFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  private ChannelsFragment.HeaderViewHolder target;

  public ChannelsFragment$HeaderViewHolder_ViewBinding(ChannelsFragment.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelsFragment.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
  }
}
