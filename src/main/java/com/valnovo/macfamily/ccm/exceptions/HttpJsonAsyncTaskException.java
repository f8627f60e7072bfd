/*
 * Unchecked, so no throws clause is needed; its message is the cause's toString.
 */
package com.valnovo.macfamily.ccm.exceptions;

/**
 * A failure while building a courseware request, wrapping its cause.
 */
public class HttpJsonAsyncTaskException extends RuntimeException {

    public HttpJsonAsyncTaskException(Throwable cause) {
        super(cause);
    }
}
