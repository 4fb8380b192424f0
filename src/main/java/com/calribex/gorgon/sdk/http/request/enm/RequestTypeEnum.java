package com.calribex.gorgon.sdk.http.request.enm;

/**
 * Enumeration describes type of request to POST/send.
 * This enumeration concerns :
 * <ul>
 *     <li>AD request</li>
 *     <li>EVENT request</li>
 * </ul>
 */
public enum RequestTypeEnum {

    /** AD POST/send. */
    AD,
    /** EVENT POST/send. */
    EVENT

}
