/*
 * Connects an AddSourceWizardSnackbar to its inflated views. The constructor assigns the four view
 * fields by id and routes add-button clicks to findSource, and unbind undoes all of it so the
 * snackbar and its views stop referencing each other.
 */
package ru.bravilia.twiner.ui.snackbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class AddSourceWizardSnackbar_ViewBinding implements Unbinder {
  private AddSourceWizardSnackbar snackbar;

  private View addButton;

  public AddSourceWizardSnackbar_ViewBinding(final AddSourceWizardSnackbar snackbar, View view) {
    this.snackbar = snackbar;

    // Each lookup throws with the field name if the id is missing or the view has another type, so
    // the layout must contain all four views.
    snackbar.mSearchUrlText = Utils.findRequiredViewAsType(view, R.id.txt_search_url, "field '" + "mSearchUrlText" + "'", TextView.class);
    snackbar.mIntroPanel = Utils.findRequiredViewAsType(view, R.id.pnl_intro, "field '" + "mIntroPanel" + "'", ViewGroup.class);
    snackbar.mSearchProgressPanel = Utils.findRequiredViewAsType(view, R.id.pnl_search_progress, "field '" + "mSearchProgressPanel" + "'", ViewGroup.class);
    snackbar.mSearchFailedPanel = Utils.findRequiredViewAsType(view, R.id.pnl_search_failed, "field '" + "mSearchFailedPanel" + "'", ViewGroup.class);

    addButton = Utils.findRequiredView(view, R.id.btn_add, "method 'findSource'");
    // The debouncing listener drops a click that comes right after the previous one, so a double
    // tap does not start two searches.
    addButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        snackbar.findSource();
      }
    });
  }

  @Override
  public void unbind() {
    AddSourceWizardSnackbar snackbar = this.snackbar;
    // A second unbind throws, since the first one nulls this reference.
    if (snackbar == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.snackbar = null;

    snackbar.mSearchUrlText = null;
    snackbar.mIntroPanel = null;
    snackbar.mSearchProgressPanel = null;
    snackbar.mSearchFailedPanel = null;

    addButton.setOnClickListener(null);
    addButton = null;

  }
}
