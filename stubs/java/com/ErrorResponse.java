// Stand-in for the network library's error response: only what the base exception's message needs.
package com;

public class ErrorResponse {
    public final String message;

    public ErrorResponse(String message) {
        this.message = message;
    }
}
