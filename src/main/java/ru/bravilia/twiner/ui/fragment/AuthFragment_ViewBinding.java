/*
 * Connects AuthFragment to its inflated layout. The constructor looks up four views into the
 * fragment's fields and attaches click listeners that call logout, loginByGoogle and help. It
 * keeps each clicked view so unbind can detach it later. unbind clears the fields and listeners
 * and may be called only once.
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

public class AuthFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is how a second unbind is detected.
   */
  private AuthFragment target;

  /**
   * These three view references exist only so unbind can remove their listeners.
   */
  private View logoutButtonView;

  private View loginGoogleButtonView;

  private View helpButtonView;

  public AuthFragment_ViewBinding(final AuthFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType looks up the view by id; the string names the field in the error if the view is
    // missing or has the wrong type.
    target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mAvatarImage'", AvatarView.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mNameText'", TextView.class);
    target.mLoginPanel = Utils.findRequiredView(source, R.id.pnl_login, "field 'mLoginPanel'");
    // The btn_logout view is both the mLogoutButton field and a click target; the error text names
    // both uses in case the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mLogoutButton' and method 'logout'");
    // Fails with a message naming mLogoutButton if the view is not a Button.
    target.mLogoutButton = Utils.castView(view, R.id.btn_logout, "field 'mLogoutButton'", Button.class);
    logoutButtonView = view;
    // The debouncing listener guards against a rapid repeat click running logout twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        final View v
      ) {
        target.logout();
      }
    });
    // Login and help buttons have no field on the fragment; the view is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.btn_login_google, "method 'loginByGoogle'");
    loginGoogleButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        final View v
      ) {
        target.loginByGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'help'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        final View v
      ) {
        target.help();
      }
    });
  }

  @Override
  public void unbind() {
    AuthFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarImage = null;
    target.mNameText = null;
    target.mLoginPanel = null;
    target.mLogoutButton = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    loginGoogleButtonView.setOnClickListener(null);
    loginGoogleButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
