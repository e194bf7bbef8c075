// Stand-in for the Play services sign-in options: only passed along, never read here.
package com;

/** Options handed to the sign-in client's builder. */
public final class SignInOptions {
}
