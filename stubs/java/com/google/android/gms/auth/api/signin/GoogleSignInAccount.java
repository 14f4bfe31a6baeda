// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin):
// the signed-in Google account, as read from the sign-in result Intent (see Auth).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final String serverAuthCode;

    public GoogleSignInAccount(String email, String displayName, Uri photoUrl, String serverAuthCode) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Null when the account has no photo. */
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** The one-time code a server exchanges for the account's tokens; null when not requested. */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
