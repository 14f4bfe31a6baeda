/*
 * Binds the section header's logo and title views into HeaderViewHolder when the holder is
 * constructed. Both ids are required, and unbind clears them once, throwing IllegalStateException
 * on a second call.
 */
package ru.bravilia.twiner.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class BaseSourceSection$HeaderViewHolder_ViewBinding implements Unbinder {
  private BaseSourceSection.HeaderViewHolder target;

  public BaseSourceSection$HeaderViewHolder_ViewBinding(BaseSourceSection.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseSourceSection.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImage = null;
    target.mTitleText = null;
  }
}
