/*
 * Binds BaseDialogFragment's title, message and two button fields from a root view, and wires the
 * buttons to confirm() and cancel(). It uses ButterKnife's debouncing click listener. unbind
 * releases the fields and listeners and may run only once.
 */
package ru.bravilia.twiner.ui.base;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class BaseDialogFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as released.
   */
  private BaseDialogFragment target;

  private View confirmButtonView;
  private View cancelButtonView;

  public BaseDialogFragment_ViewBinding(final BaseDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTitleText'", TextView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'mMessageText'", TextView.class);
    // A required view; the description string is what ButterKnife's error reports if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmButton' and method 'confirm'");
    target.mConfirmButton = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmButton'", Button.class);

    confirmButtonView = view;
    // Goes through ButterKnife's debouncing listener rather than a plain one.
    confirmButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });

    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelButton' and method 'cancel'");
    target.mCancelButton = Utils.castView(view, R.id.btn_cancel, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    BaseDialogFragment target = this.target;
    // A second unbind throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mMessageText = null;
    target.mConfirmButton = null;
    target.mCancelButton = null;

    // Removing the listeners stops the views from keeping the fragment reachable.
    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
