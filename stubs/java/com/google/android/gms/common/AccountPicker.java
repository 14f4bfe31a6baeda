// Stand-in for Google Play services' AccountPicker (com.google.android.gms.common): the Intent of
// an account chooser. It is the framework's own chooser Intent
// (android.accounts.AccountManager.newChooseAccountIntent), which no activity needs to handle for
// real under tests. The chosen account comes back in the result Intent, as the device's chooser
// hands it back: its name in the extra AccountManager.KEY_ACCOUNT_NAME ("authAccount") and its type
// in AccountManager.KEY_ACCOUNT_TYPE ("accountType"), with RESULT_OK; RESULT_CANCELED when none is
// chosen.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class AccountPicker {
    private AccountPicker() {
    }

    public static Intent newChooseAccountIntent(Account selectedAccount,
                                                ArrayList<Account> allowableAccounts,
                                                String[] allowableAccountTypes,
                                                boolean alwaysPromptForAccount,
                                                String descriptionOverrideText,
                                                String addAccountAuthTokenType,
                                                String[] addAccountRequiredFeatures,
                                                Bundle addAccountOptions) {
        return AccountManager.newChooseAccountIntent(selectedAccount, allowableAccounts,
                allowableAccountTypes, alwaysPromptForAccount, descriptionOverrideText,
                addAccountAuthTokenType, addAccountRequiredFeatures, addAccountOptions);
    }
}
