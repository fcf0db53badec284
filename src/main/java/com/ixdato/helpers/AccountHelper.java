/*
 * Picks the device's first Google account from AccountManager, or none.
 */
package com.ixdato.helpers;

import android.accounts.Account;
import android.accounts.AccountManager;

/**
 * Finds the device's Google account, whose name is the user's e-mail address.
 */
public class AccountHelper {

    /**
     * Returns the first "com.google" account, or null when there is none.
     */
    public static Account getAccount(AccountManager accountManager) {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // With several Google accounts, the first in the order AccountManager returns is chosen.
        return accounts.length > 0 ? accounts[0] : null;
    }
}
