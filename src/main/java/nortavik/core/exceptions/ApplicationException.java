/*
 * Unchecked exception that carries an integer error code and logs itself at error level through
 * log4j as soon as it is built. Every constructor ends by calling log(), which uses a logger named
 * after the runtime class.
 */
package nortavik.core.exceptions;

import org.apache.log4j.Logger;

/**
 * Straight forward: extends RuntimeException.
 */
public class ApplicationException extends RuntimeException {
	/**
	 * Constructors that are given no code keep this default.
	 */
	protected int errorCode = 10000;
	
	public ApplicationException(String message) {
		super(message);
		log();
	}
	
	public ApplicationException(Throwable cause) {
		super(cause);
		log();
	}
	
	public ApplicationException(String message, Throwable cause) {
		super(message, cause);
		log();
	}
	
	public ApplicationException(Throwable cause, int errorCode) {
		super(cause);
		this.errorCode = errorCode;
		log();
	}
	
	/**
	 * The code is folded into the message, e.g. ("Bad row", 42) gives "Bad row, ErrorCode:42".
	 */
	public ApplicationException(String message, int errorCode) {
		super(message + ", ErrorCode:" + errorCode);
		this.errorCode = errorCode;
		log();
	}
	
	public ApplicationException(String message, Throwable cause, int errorCode) {
		super(message + ", ErrorCode:" + errorCode, cause);
		this.errorCode = errorCode;
		log();
	}
	
	protected Logger getLogger() {
		return Logger.getLogger(getClass());
	}
	
	protected void log() {
		getLogger().error(getMessage(), this);
	}
}
