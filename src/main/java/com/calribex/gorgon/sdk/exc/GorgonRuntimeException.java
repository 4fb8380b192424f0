/*
 * Declares the unchecked SDK exception for runtime failures, a sibling of
 * GorgonInitializationException under AGorgonException; each constructor forwards its message and
 * cause unchanged.
 */
package com.calribex.gorgon.sdk.exc;

public class GorgonRuntimeException extends AGorgonException {

    //region CONSTRUCTORS

    public GorgonRuntimeException(String message) {
        super(message);
    }

    public GorgonRuntimeException(String message,
                                  Throwable throwable) {
        super(message, throwable);
    }

    public GorgonRuntimeException(Throwable throwable) {
        super(throwable);
    }

    //endregion
}
