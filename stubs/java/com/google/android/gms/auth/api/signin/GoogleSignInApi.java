// Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms.auth.api.signin): the
// Google sign-in flow, started with an Intent and read back from the result Intent. The stand-in
// (Auth.GoogleSignInApi) and the extras it uses are described in Auth.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
