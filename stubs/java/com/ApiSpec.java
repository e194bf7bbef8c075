// Stand-in for the Play services api spec: only the client interface this project implements.
package com;

import android.accounts.Account;

/** Holds the interface of a client that acts for an account. */
public final class ApiSpec {

    private ApiSpec() {
    }

    /** A client that acts for an account. */
    public interface Client {
        Account getAccount();
    }
}
