/*
 * Looks up each required view of the channel info screen in the given root and stores it on the
 * fragment's fields. It also wires the edit button so a debounced click calls the fragment's
 * editChannel. unbind undoes this: it clears the target, nulls every view field and detaches the
 * click listener, so the fragment no longer holds views after its layout is gone. A second unbind
 * call throws, because target is already null.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.bravilia.twiner.R;

public class ChannelInfoFragment_ViewBinding implements Unbinder {
  private ChannelInfoFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was attached to.
   */
  private View editView;

  public ChannelInfoFragment_ViewBinding(final ChannelInfoFragment target, View source) {
    this.target = target;

    View view;
    target.mScrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'mScrollContent'", NestedScrollView.class);
    target.mHeaderPanel = Utils.findRequiredViewAsType(source, R.id.pnl_header, "field 'mHeaderPanel'", ViewGroup.class);
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mLogoImage'", SimpleDraweeView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    target.mAboutText = Utils.findRequiredViewAsType(source, R.id.txt_about, "field 'mAboutText'", TextView.class);
    target.mSourcesList = Utils.findRequiredViewAsType(source, R.id.list_sources, "field 'mSourcesList'", RecyclerView.class);
    target.mEmptySourcesPanel = Utils.findRequiredView(source, R.id.pnl_empty_sources, "field 'mEmptySourcesPanel'");
    // One lookup serves both the field and the click binding. If the id is absent, the lookup
    // throws, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'mEditButton' and method 'editChannel'");
    target.mEditButton = Utils.castView(view, R.id.btn_edit, "field 'mEditButton'", Button.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.editChannel();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local before the field is cleared, so the view fields can still be nulled
    // through it.
    ChannelInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollContent = null;
    target.mHeaderPanel = null;
    target.mLogoImage = null;
    target.mTitleText = null;
    target.mAboutText = null;
    target.mSourcesList = null;
    target.mEmptySourcesPanel = null;
    target.mEditButton = null;

    // Removing the listener also drops the anonymous listener's reference to the fragment.
    editView.setOnClickListener(null);
    editView = null;
  }
}
