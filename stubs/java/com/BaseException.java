// Stand-in for the network library's base error: only the members this project calls.
package com;

public class BaseException extends Exception {

    public BaseException() {
    }

    /** The response supplies the message; a null response leaves it null. */
    public BaseException(ErrorResponse response) {
        super(response != null ? response.message : null);
    }
}
