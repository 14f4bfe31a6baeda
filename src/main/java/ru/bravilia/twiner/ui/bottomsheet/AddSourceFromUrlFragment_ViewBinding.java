/*
 * Butter Knife binding that looks up the fragment's three panels, the URL text and the add button
 * in the inflated view, and wires the button to addUrl. The constructor fills the fragment's
 * fields and keeps the button, so that unbind can later detach its listener. unbind clears every
 * field the constructor set and may run only once.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class AddSourceFromUrlFragment_ViewBinding implements Unbinder {
  private AddSourceFromUrlFragment target;

  private View addButtonView;

  @UiThread
  public AddSourceFromUrlFragment_ViewBinding(final AddSourceFromUrlFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mIntroPanel = Utils.findRequiredViewAsType(source, R.id.pnl_intro, "field 'mIntroPanel'", ViewGroup.class);
    target.mSearchProgressPanel = Utils.findRequiredViewAsType(source, R.id.pnl_search_progress, "field 'mSearchProgressPanel'", ViewGroup.class);
    target.mSearchFailedPanel = Utils.findRequiredViewAsType(source, R.id.pnl_search_failed, "field 'mSearchFailedPanel'", ViewGroup.class);
    target.mSearchUrlText = Utils.findRequiredViewAsType(source, R.id.txt_search_url, "field 'mSearchUrlText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'addUrl'");
    addButtonView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // starts one search, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addUrl();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSourceFromUrlFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mIntroPanel = null;
    target.mSearchProgressPanel = null;
    target.mSearchFailedPanel = null;
    target.mSearchUrlText = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
