// Stand-in for the Play services availability singleton: only the accessor this project calls.
package com;

/** The process-wide availability checker that service clients are given. */
public final class ServicesAvailability {

    private static final ServicesAvailability INSTANCE = new ServicesAvailability();

    private ServicesAvailability() {
    }

    public static ServicesAvailability getInstance() {
        return INSTANCE;
    }
}
