// Stand-in for Google Play services' GoogleSignInResult (com.google.android.gms.auth.api.signin):
// the outcome of a Google sign-in, a success carrying the account or a failure carrying none.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount signInAccount;

    /** A success when signInAccount is not null, a failure otherwise. */
    public GoogleSignInResult(GoogleSignInAccount signInAccount) {
        this.signInAccount = signInAccount;
    }

    public boolean isSuccess() {
        return signInAccount != null;
    }

    /** Null on failure. */
    public GoogleSignInAccount getSignInAccount() {
        return signInAccount;
    }
}
