// Stand-in for Google Play services' Auth (com.google.android.gms.auth.api), a sign-in service:
// GOOGLE_SIGN_IN_API to build a GoogleApiClient with, and GoogleSignInApi for the sign-in itself.
//
// The sign-in Intent (getSignInIntent) has the action "com.google.android.gms.auth.GOOGLE_SIGN_IN";
// no activity needs to handle it for real. It carries what the client's GoogleSignInOptions ask:
//   "googleSignInOptions.accountName"     the account to sign in (Builder.setAccountName), if set
//   "googleSignInOptions.serverClientId"  the server client id (Builder.requestServerAuthCode), if set
// The account comes back in the result Intent, as a device's sign-in screen would hand it back:
//   "googleSignInAccount.email"           the account's email; the sign-in succeeded when present
//   "googleSignInAccount.displayName"     the account's name
//   "googleSignInAccount.photoUrl"        the account's photo, a URL as a String
//   "googleSignInAccount.serverAuthCode"  the code the app's server exchanges for the account
// getSignInResultFromIntent builds the GoogleSignInResult from these: a success with the account
// when the email is present, a failure otherwise (also for a null Intent, as after a cancel).
package com.google.android.gms.auth.api;

import android.accounts.Account;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {
    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_ACCOUNT_NAME = "googleSignInOptions.accountName";
    private static final String EXTRA_SERVER_CLIENT_ID = "googleSignInOptions.serverClientId";
    private static final String EXTRA_EMAIL = "googleSignInAccount.email";
    private static final String EXTRA_DISPLAY_NAME = "googleSignInAccount.displayName";
    private static final String EXTRA_PHOTO_URL = "googleSignInAccount.photoUrl";
    private static final String EXTRA_SERVER_AUTH_CODE = "googleSignInAccount.serverAuthCode";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API =
            new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    private static final class SignInApi implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            GoogleSignInOptions options = client.getApiOptions(GOOGLE_SIGN_IN_API);
            if (options == null) {
                options = GoogleSignInOptions.DEFAULT_SIGN_IN;
            }
            Account account = options.getAccount();
            if (account != null) {
                intent.putExtra(EXTRA_ACCOUNT_NAME, account.name);
            }
            if (options.getServerClientId() != null) {
                intent.putExtra(EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
            }
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = data.getStringExtra(EXTRA_PHOTO_URL);
            GoogleSignInAccount account = new GoogleSignInAccount(
                    data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_DISPLAY_NAME),
                    photoUrl != null ? Uri.parse(photoUrl) : null,
                    data.getStringExtra(EXTRA_SERVER_AUTH_CODE));
            return new GoogleSignInResult(account);
        }
    }
}
