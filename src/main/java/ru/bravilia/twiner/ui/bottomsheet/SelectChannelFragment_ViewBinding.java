/*
 * Looks up the required views of the channel-selection sheet and stores them on
 * SelectChannelFragment's fields. It also wires the commit button so a debounced click calls
 * onCommit. If any id is missing from the layout, the lookup throws and names the field in the
 * message. unbind clears the target, nulls every field and detaches the click listener, and it
 * throws when called again.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.bravilia.twiner.R;

public class SelectChannelFragment_ViewBinding implements Unbinder {
  private SelectChannelFragment target;

  /**
   * Kept only so unbind can detach the listener from the commit button.
   */
  private View commitView;

  public SelectChannelFragment_ViewBinding(final SelectChannelFragment target, View source) {
    this.target = target;

    View view;
    target.mChannelsList = Utils.findRequiredViewAsType(source, R.id.list_my_channels, "field 'mChannelsList'", RecyclerView.class);
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mLogoImage'", SimpleDraweeView.class);
    target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.edit_source_title, "field 'mTitleEdit'", EditText.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.txt_select_channel_header, "field 'mHeaderText'", TextView.class);
    target.mCommitPanel = Utils.findRequiredViewAsType(source, R.id.pnl_commit, "field 'mCommitPanel'", ViewGroup.class);
    // A single lookup serves both the mCommitButton field and the onCommit click binding.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mCommitButton' and method 'onCommit'");
    target.mCommitButton = Utils.castView(view, R.id.btn_commit, "field 'mCommitButton'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommit();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fields can be nulled after the target reference is cleared.
    SelectChannelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChannelsList = null;
    target.mLogoImage = null;
    target.mTitleEdit = null;
    target.mHeaderText = null;
    target.mCommitPanel = null;
    target.mCommitButton = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
