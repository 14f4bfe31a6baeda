/*
 * Adds the intro panel to the base feed bindings. The super constructor sets the base fields
 * first, and unbind nulls this class's field before delegating to the base unbind.
 */
package ru.bravilia.twiner.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import ru.bravilia.twiner.R;

public class MainFeedFragment_ViewBinding extends BaseFeedFragment_ViewBinding {
  private MainFeedFragment target;

  public MainFeedFragment_ViewBinding(MainFeedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mIntroPanel = Utils.findRequiredView(source, R.id.pnl_intro, "field 'mIntroPanel'");
  }

  @Override
  public void unbind() {
    MainFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntroPanel = null;

    super.unbind();
  }
}
