/*
 * Binds a ProfileFragment's views and click handlers to a root view, and later undoes that
 * binding. The constructor looks up each required view by id and stores it in the fragment's
 * fields. It attaches debouncing click listeners that call the fragment's logout, loginByGoogle
 * and help methods. The three clicked views are kept in this object so unbind can detach their
 * listeners. unbind may run only once after construction, because it clears the target first and a
 * second call throws.
 */
package ru.bravilia.twiner.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.ui.view.TextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View logoutButtonView;

  private View loginGoogleButtonView;

  private View helpButtonView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if source has no view with this id or the view is not an
    // AvatarView, so a bad layout fails at bind time rather than later.
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mNameText'", TextView.class);
    target.mLoginPanel = Utils.findRequiredView(source, R.id.pnl_login, "field 'mLoginPanel'");
    // The logout button is both a fragment field and a click target, so one lookup serves both: it
    // is found as a plain View, then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mLogoutButton' and method 'logout'");
    target.mLogoutButton = Utils.castView(view, R.id.btn_logout, "field 'mLogoutButton'", Button.class);
    logoutButtonView = view;
    // The debouncing listener keeps a quick burst of taps from calling logout more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // The Google login button has no field on the fragment, so only this binding holds a reference
    // to it, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_login_google, "method 'loginByGoogle'");
    loginGoogleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginByGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'help'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Nulling target before any other work is what makes this guard catch a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImage = null;
    target.mNameText = null;
    target.mLoginPanel = null;
    target.mLogoutButton = null;

    // Removing each listener drops the anonymous listener's reference to the fragment from the
    // view.
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    loginGoogleButtonView.setOnClickListener(null);
    loginGoogleButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
