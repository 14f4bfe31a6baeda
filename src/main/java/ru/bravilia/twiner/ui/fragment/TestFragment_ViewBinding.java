/*
 * Binds TestFragment's logo image and two buttons to a root view: btn_1 calls crash and btn_2
 * calls test, both through debouncing click listeners. The button views are kept only so unbind
 * can detach their listeners. unbind clears the fragment's field and the listeners, and may be
 * called only once.
 */
package ru.bravilia.twiner.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  private View crashButtonView;

  private View testButtonView;

  public TestFragment_ViewBinding(final TestFragment target, View source) {
    this.target = target;

    View view;
    target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mLogoImage'", ImageView.class);
    // btn_1 has no matching field on the fragment, so only this binding holds the view.
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'crash'");
    crashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.crash();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'test'");
    testButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.test();
      }
    });
  }

  @Override
  public void unbind() {
    TestFragment target = this.target;
    // target was nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogoImage = null;

    // Detaching the listeners drops their reference to the fragment.
    crashButtonView.setOnClickListener(null);
    crashButtonView = null;
    testButtonView.setOnClickListener(null);
    testButtonView = null;
  }
}
