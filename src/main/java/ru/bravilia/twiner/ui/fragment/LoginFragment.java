/*
 * Runs a two-step result chain keyed by two request codes. The picked account name configures a
 * Google sign-in client, and the sign-in result is handed to authManager. The fragment works only
 * through startActivityForResult and onActivityResult, so it has to stay attached until a result
 * code is sent to its target.
 */
package ru.bravilia.twiner.ui.fragment;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseFragment;

/**
 * Opens the account picker, limited to accounts of type "com.google", as soon as it is first created.
 * The result then flows into Google sign-in, and from there into authManager.signIn. The outcome
 * reaches the fragment returned by getTargetFragment() as RESULT_OK or RESULT_CANCELED.
 */
public class LoginFragment extends BaseFragment {

    /**
     * These codes tell apart the two activities started here. They are local to this fragment and
     * unrelated to getTargetRequestCode().
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1;
    private static final int REQUEST_CODE_LOGIN_GOOGLE = 2;

    AuthManager authManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getComponent(getContext()).inject(this);

        // A recreated fragment keeps the flow already running and waits for its result.
        if (savedInstanceState != null) {
            return;
        }

        // Only the account-type filter is set; the other picker options are left null or false.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                new String[]{"com.google"},
                false, null, null, null, null);

        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes not listed here are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PICK_ACCOUNT:
                // Any result other than RESULT_OK, including a dismissed picker, ends the flow as
                // cancelled.
                if (resultCode == RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    // The chosen account name is pinned into the sign-in options, so sign-in
                    // targets that account.
                    GoogleApiClient googleApiClient = createGoogleApiClient(accountName);

                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, REQUEST_CODE_LOGIN_GOOGLE);
                } else {
                    setActivityResult(RESULT_CANCELED);
                }
                return;

            case REQUEST_CODE_LOGIN_GOOGLE:
                // The result code is not checked here; success or failure is read from the sign-in
                // result itself.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                return;
        }
    }

    /**
     * Passes null data, so the receiver sees only the result code. Nothing is delivered when getTargetFragment()
     * returns null.
     */
    private void setActivityResult(int resultCode) {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, null);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // On success, the authManager call runs on a lifecycle subscription. Its outcome, observed
        // on the main thread, decides between RESULT_OK and RESULT_CANCELED.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            addLifecycleDisposable(authManager.signIn(acct)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        setActivityResult(RESULT_OK);
                    }, e -> {
                        // The error is shown before the target learns of the cancellation.
                        Navigator.showError(getContext(), e);
                        setActivityResult(RESULT_CANCELED);
                    }));
        } else {
            // A failed Google step never reaches authManager. The user sees a message and the
            // target gets RESULT_CANCELED.
            Navigator.showMessage(getContext(), "Can't auth to google");
            setActivityResult(RESULT_CANCELED);
        }
    }

    private GoogleApiClient createGoogleApiClient(String accountName) {
        // Requests email, profile and a server auth code for the chosen account. The false flag
        // means no refresh-token code is forced.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .setAccountName(accountName)
                .requestEmail()
                .requestProfile()
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", false)
                .build();

        return new GoogleApiClient.Builder(getContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }
}
