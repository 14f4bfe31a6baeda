/*
 * Shows either the signed-in user's avatar and name or a login prompt, and drives Google sign-in.
 * The Google button starts the sign-in activity with request code 1, and onActivityResult passes
 * the result to handleSignInResult, which hands the account to AuthManager.signIn. Neither sign-in
 * nor logout touches the views. They change only in updateUserView, which reads CurrentUserManager
 * once when the view is created and again on every EventBus event. The GoogleApiClient is built on
 * the first login click and then reused.
 */
package ru.bravilia.twiner.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import ru.bravilia.twiner.App;
import ru.bravilia.twiner.EventBus;
import ru.bravilia.twiner.R;
import ru.bravilia.twiner.data.User;
import ru.bravilia.twiner.manager.AuthManager;
import ru.bravilia.twiner.manager.CurrentUserManager;
import ru.bravilia.twiner.ui.Navigator;
import ru.bravilia.twiner.ui.base.BaseFragment;
import ru.bravilia.twiner.ui.view.AvatarView;
import ru.bravilia.twiner.ui.view.TextView;

import timber.log.Timber;

/**
 * Фрагмент с информацией об авторизованном пользователе и кнопкой входа в аккаунт
 */
public class AuthFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Filled by AuthFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.img_avatar)
    AvatarView mAvatarImage;
    @BindView(R.id.txt_name)
    TextView mNameText;
    @BindView(R.id.pnl_login)
    View mLoginPanel;
    @BindView(R.id.btn_logout)
    Button mLogoutButton;

    /**
     * Filled by field injection in onCreate; package-private so an injector in this package can
     * assign them.
     */
    EventBus eventBus;
    AuthManager authManager;
    CurrentUserManager currentUserManager;

    /**
     * Null until getApiClient builds it; kept for later clicks.
     */
    private GoogleApiClient googleApiClient;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_auth;
    }

    @OnClick(R.id.btn_help)
    void help() {
        Navigator.openHelp(getContext());
    }

    @OnClick(R.id.btn_login_google)
    void loginByGoogle() {
        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(getApiClient());
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(signInIntent, 1);
    }

    @OnClick(R.id.btn_logout)
    void logout() {
        authManager.logout();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1) {
            final GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Fills the views once right away, so they are correct even before any event arrives.
        updateUserView();

        // The event's contents are ignored; any event causes a full re-read of the current user.
        // It is registered as a view disposable, while the sign-in call uses a lifecycle
        // disposable.
        addViewDisposable(
                eventBus.getEventSubject()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> updateUserView())
        );
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        // Connection failures are only logged; the user sees no message from this path.
        Timber.e("Can't sign in with google: " + connectionResult.getErrorMessage());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onViewCreated uses eventBus and currentUserManager.
        App.getComponent(getContext()).inject(this);
    }

    private void handleSignInResult(final GoogleSignInResult result) {
        // On success nothing is updated here; errors from signIn are shown on the main thread
        // through Navigator.showError.
        if (result.isSuccess()) {
            final GoogleSignInAccount acct = result.getSignInAccount();
            addLifecycleDisposable(
                    authManager.signIn(acct)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                            }, e -> Navigator.showError(getContext(), e))
            );
        } else {
            // Any unsuccessful result, including a cancelled sign-in, shows this same fixed
            // message.
            Navigator.showMessage(getContext(), "Can't auth to google");
        }
    }

    private GoogleApiClient getApiClient() {
        // Built once; later calls return the stored client.
        if (googleApiClient == null) {
            // requestServerAuthCode asks Google for a one-time server auth code; the false
            // argument does not force a code for a refresh token.
            final GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestServerAuthCode("<GOOGLE_SERVER_CLIENT_ID>", false)
                    .build();

            // enableAutoManage ties the client's connection to the host activity's lifecycle and
            // sends connection failures to this fragment's onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                    .build();
        }
        return googleApiClient;
    }

    private void updateUserView() {
        final User currentUser = currentUserManager.getCurrentUser();
        // The two branches always set opposite visibilities, so exactly one of the login panel and
        // the logout button shows.
        if (currentUser != null) {
            mAvatarImage.setImageURI(currentUser.getAvatarUrl());
            mNameText.setText(currentUser.getName());
            mLoginPanel.setVisibility(View.GONE);
            mLogoutButton.setVisibility(View.VISIBLE);
        } else {
            // The cast picks the String overload of setImageURI, so null is not ambiguous.
            mAvatarImage.setImageURI((String) null);
            mNameText.setText(R.string.login_prompt);
            mLoginPanel.setVisibility(View.VISIBLE);
            mLogoutButton.setVisibility(View.GONE);
        }
    }
}
