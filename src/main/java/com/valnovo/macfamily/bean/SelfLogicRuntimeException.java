/*
 * A RuntimeException subclass whose four constructors hand the message and cause straight to the
 * superclass, so throwing it needs no throws clause.
 */
package com.valnovo.macfamily.bean;

public class SelfLogicRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -8399391717408515718L;

	public SelfLogicRuntimeException() {
		super();
	}

	public SelfLogicRuntimeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SelfLogicRuntimeException(String detailMessage) {
		super(detailMessage);
	}

	public SelfLogicRuntimeException(Throwable throwable) {
		super(throwable);
	}

}
