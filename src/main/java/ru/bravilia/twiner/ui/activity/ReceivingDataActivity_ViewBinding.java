/*
 * Wires ReceivingDataActivity's views. The constructor looks up each required view in the inflated
 * layout, stores it in the matching activity field, and attaches click handlers that call close
 * and openChannel. unbind reverses this once, clearing both the fields and the listeners.
 */
package ru.bravilia.twiner.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class ReceivingDataActivity_ViewBinding implements Unbinder {
  private ReceivingDataActivity target;

  private View searchFailedPanelView;

  private View openChannelButtonView;

  public ReceivingDataActivity_ViewBinding(final ReceivingDataActivity target, View source) {
    this.target = target;

    View view;
    target.mRootPanel = Utils.findRequiredViewAsType(source, R.id.pnl_root, "field 'mRootPanel'", ViewGroup.class);
    target.mIntroPanel = Utils.findRequiredViewAsType(source, R.id.pnl_intro, "field 'mIntroPanel'", ViewGroup.class);
    target.mSearchProgressPanel = Utils.findRequiredViewAsType(source, R.id.pnl_search_progress, "field 'mSearchProgressPanel'", ViewGroup.class);
    // One lookup serves both the field and the click handler, so a tap on the failure panel closes
    // the activity.
    view = Utils.findRequiredView(source, R.id.pnl_search_failed, "field 'mSearchFailedPanel' and method 'close'");
    target.mSearchFailedPanel = Utils.castView(view, R.id.pnl_search_failed, "field 'mSearchFailedPanel'", ViewGroup.class);
    searchFailedPanelView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not run close or openChannel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
    target.mOpenChannelPanel = Utils.findRequiredView(source, R.id.layout_open_channel, "field 'mOpenChannelPanel'");
    view = Utils.findRequiredView(source, R.id.btn_open_channel, "method 'openChannel'");
    openChannelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openChannel();
      }
    });
  }

  @Override
  public void unbind() {
    ReceivingDataActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootPanel = null;
    target.mIntroPanel = null;
    target.mSearchProgressPanel = null;
    target.mSearchFailedPanel = null;
    target.mOpenChannelPanel = null;

    // Removing the listeners stops the views from keeping references to the activity.
    searchFailedPanelView.setOnClickListener(null);
    searchFailedPanelView = null;
    openChannelButtonView.setOnClickListener(null);
    openChannelButtonView = null;
  }
}
