/*
 * Defines the unchecked base exception of the SDK; its three constructors only pass a message, a
 * cause or both on to RuntimeException.
 */
package com.calribex.gorgon.sdk.exc;

public class AGorgonException extends RuntimeException {

    //region CONSTRUCTORS

    public AGorgonException(String message) {
        super(message);
    }

    public AGorgonException(String message,
                            Throwable throwable) {
        super(message, throwable);
    }

    public AGorgonException(Throwable throwable) {
        super(throwable);
    }


    //endregion
}
