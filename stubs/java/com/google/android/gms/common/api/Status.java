// Stand-in for the Play services call status: only a status code.
package com.google.android.gms.common.api;

/** The status a pending call is failed with. */
public final class Status {

    /** The status code; 0 is success. */
    public final int code;

    public Status(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "Status{code=" + code + "}";
    }
}
