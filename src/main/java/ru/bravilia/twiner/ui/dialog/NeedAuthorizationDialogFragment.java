/*
 * Dialog that offers sign-in. confirm() opens the login fragment through LoginHelper with request
 * code 1, and onActivityResult handles that code. The login fragment is removed whatever the
 * outcome, but the dialog closes only on RESULT_OK.
 */
package ru.bravilia.twiner.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.bravilia.twiner.R;
import ru.bravilia.twiner.ui.LoginHelper;
import ru.bravilia.twiner.ui.base.BaseDialogFragment;

/**
 * Диалог для предложения о входе в аккаунт
 */
public class NeedAuthorizationDialogFragment extends BaseDialogFragment {

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1 must match the request code passed to LoginHelper.showLoginFragment in confirm();
        // results with any other code are ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Success
                LoginHelper.removeLoginFragment(this);
                // The state-loss variant lets the dismiss go through even if the result arrives
                // after the host has saved its state.
                dismissAllowingStateLoss();
            } else {
                // Error or cancel
                LoginHelper.removeLoginFragment(this);
            }
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setTitleText(getString(R.string.dialog_need_authorization_title));
        setMessageText(getString(R.string.dialog_need_authorization_message));
        setConfirmText(getString(R.string.dialog_need_authorization_confirm));
    }

    @Override
    protected void confirm() {
        LoginHelper.showLoginFragment(this, 1);
    }
}
