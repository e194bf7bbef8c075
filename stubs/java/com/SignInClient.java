// Stand-in for the Play services sign-in client: only the members ConnectingController calls.
package com;

/** The client that signs in and resolves the account the other clients act for. */
public interface SignInClient {

    void connect();

    boolean isConnected();

    void disconnect();

    /** Signs in; the outcome arrives through the callbacks. */
    void signIn(SignInCallbacksBase callbacks);

    /** Revokes the access granted by signing in. */
    void revokeAccess();

    /** Saves the resolved account as the default one. */
    void saveDefaultAccount(AccountAccessor accountAccessor, boolean resolveAccountFlag);
}
