/*
 * Connects ChannelEditActivity to its layout: finds the required btn_save view, stores it as
 * mSaveButton and routes its clicks through a debouncing listener to saveData. unbind undoes both
 * and may run only once.
 */
package ru.bravilia.twiner.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class ChannelEditActivity_ViewBinding implements Unbinder {
  private ChannelEditActivity target;

  private View saveButtonView;

  public ChannelEditActivity_ViewBinding(final ChannelEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'saveData'");
    target.mSaveButton = Utils.castView(view, R.id.btn_save, "field 'mSaveButton'", Button.class);
    // Kept separately so unbind can still detach the click listener after target.mSaveButton has
    // been cleared.
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveData();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelEditActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
