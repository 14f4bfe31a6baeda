/*
 * Wires the open button of an OpenChannelSnackbar to openChannel and clears that wiring in unbind;
 * no view fields are assigned.
 */
package ru.bravilia.twiner.ui.snackbar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class OpenChannelSnackbar_ViewBinding implements Unbinder {
  private OpenChannelSnackbar snackbar;

  private View openChannelButton;

  public OpenChannelSnackbar_ViewBinding(final OpenChannelSnackbar snackbar, View view) {
    this.snackbar = snackbar;

    // The lookup throws if the layout lacks the button. Clicks go through a debouncing listener so
    // rapid repeats do not open the feed twice.
    openChannelButton = Utils.findRequiredView(view, R.id.btn_open_channel, "method 'openChannel'");
    openChannelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        snackbar.openChannel();
      }
    });
  }

  @Override
  public void unbind() {
    OpenChannelSnackbar snackbar = this.snackbar;
    if (snackbar == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.snackbar = null;

    openChannelButton.setOnClickListener(null);
    openChannelButton = null;
  }
}
