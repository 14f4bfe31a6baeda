// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin):
// what a Google sign-in asks for. The stand-in sign-in Intent carries the account name and the
// server client id (see Auth); the email and profile requests ask for nothing more, since the
// result Intent hands back the email, name and photo anyway.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInOptions {
    private static final String ACCOUNT_TYPE_GOOGLE = "com.google";

    /** The account's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    private final String accountName;
    private final String serverClientId;
    private final boolean forceCodeForRefreshToken;

    private GoogleSignInOptions(Builder builder) {
        this.accountName = builder.accountName;
        this.serverClientId = builder.serverClientId;
        this.forceCodeForRefreshToken = builder.forceCodeForRefreshToken;
    }

    /** The account set with Builder.setAccountName, or null. */
    public Account getAccount() {
        return accountName != null ? new Account(accountName, ACCOUNT_TYPE_GOOGLE) : null;
    }

    /** The server client id a server auth code was requested for, or null. */
    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private String accountName;
        private String serverClientId;
        private boolean forceCodeForRefreshToken;

        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            this.accountName = options.accountName;
            this.serverClientId = options.serverClientId;
            this.forceCodeForRefreshToken = options.forceCodeForRefreshToken;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            this.serverClientId = serverClientId;
            this.forceCodeForRefreshToken = forceCodeForRefreshToken;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(this);
        }
    }
}
