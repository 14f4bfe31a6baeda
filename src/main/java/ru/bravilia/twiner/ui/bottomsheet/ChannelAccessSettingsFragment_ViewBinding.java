/*
 * Binds ChannelAccessSettingsFragment's two radio buttons and two panels from the inflated view.
 * Each radio button is stored in its field and gets a checked-change listener that forwards the
 * new state to onPrivateChecked or onPublicChecked. Each panel gets a debounced click listener for
 * onPrivateClick or onPublicClick. The four views are kept so that unbind can remove every
 * listener after clearing the fragment's fields, and unbind may run only once.
 */
package ru.bravilia.twiner.ui.bottomsheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class ChannelAccessSettingsFragment_ViewBinding implements Unbinder {
  private ChannelAccessSettingsFragment target;

  private View privateRadioButtonView;
  private View publicRadioButtonView;
  private View privatePanelView;
  private View publicPanelView;

  @UiThread
  public ChannelAccessSettingsFragment_ViewBinding(final ChannelAccessSettingsFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, because the same view serves both as the field and
    // as the listener source. A missing id or a view that is not a RadioButton throws with the
    // quoted text.
    view = Utils.findRequiredView(source, R.id.rb_private, "field 'mPrivateRadioButton' and method 'onPrivateChecked'");
    target.mPrivateRadioButton = Utils.castView(view, R.id.rb_private, "field 'mPrivateRadioButton'", RadioButton.class);
    privateRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onPrivateChecked(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_public, "field 'mPublicRadioButton' and method 'onPublicChecked'");
    target.mPublicRadioButton = Utils.castView(view, R.id.rb_public, "field 'mPublicRadioButton'", RadioButton.class);
    publicRadioButtonView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onPublicChecked(checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pnl_private, "method 'onPrivateClick'");
    privatePanelView = view;
    // Debouncing drops a click that comes too quickly after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pnl_public, "method 'onPublicClick'");
    publicPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublicClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelAccessSettingsFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mPrivateRadioButton = null;
    target.mPublicRadioButton = null;

    ((CompoundButton) privateRadioButtonView).setOnCheckedChangeListener(null);
    privateRadioButtonView = null;
    ((CompoundButton) publicRadioButtonView).setOnCheckedChangeListener(null);
    publicRadioButtonView = null;
    privatePanelView.setOnClickListener(null);
    privatePanelView = null;
    publicPanelView.setOnClickListener(null);
    publicPanelView = null;
  }
}
