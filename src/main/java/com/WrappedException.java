package com;

public final class WrappedException extends BaseException {

    /**
     * Default constructor.
     */
    public WrappedException() {
    }

    /**
     * @param cause passed on to the base exception.
     */
    public WrappedException(ErrorResponse cause) {
        // The cause is handed to the base exception, which supplies the message.
        super(cause);
    }

    @Override
    public final String getMessage() {
        return super.getMessage();
    }
}
