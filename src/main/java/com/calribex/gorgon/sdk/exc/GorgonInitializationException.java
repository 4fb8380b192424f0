/*
 * Declares an unchecked SDK exception for initialization failures, a subtype of AGorgonException
 * that callers can catch apart from GorgonRuntimeException; each constructor just forwards to the
 * parent.
 */
package com.calribex.gorgon.sdk.exc;

public class GorgonInitializationException extends AGorgonException {

    //region CONSTRUCTORS

    public GorgonInitializationException(String message) {
        super(message);
    }

    public GorgonInitializationException(String message,
                                         Throwable throwable) {
        super(message, throwable);
    }

    public GorgonInitializationException(Throwable throwable) {
        super(throwable);
    }


    //endregion
}
