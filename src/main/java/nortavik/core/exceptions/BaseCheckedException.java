/*
 * Checked counterpart of the application exception: it carries an error code, default 20000, and
 * logs itself at error level through a log4j logger named after the runtime class.
 */
package nortavik.core.exceptions;

import org.apache.log4j.Logger;

public class BaseCheckedException extends Exception {
	protected int errorCode = 20000;
	/**
	 * This is the only constructor that does not log.
	 */
	public BaseCheckedException() {
		super();
	}
	
	public BaseCheckedException(String message) {
		super(message);
		log();
	}
	
	public BaseCheckedException(Throwable cause) {
		super(cause);
		log();
	}
	
	public BaseCheckedException(String message, Throwable cause) {
		super(message, cause);
		log();
	}
	
	public BaseCheckedException(int errorCode, String message) {
		super(message + ", ErrorCode:" + errorCode);
		this.errorCode = errorCode;
		log();
	}
	
	protected void log() {
		getLogger().error(getMessage(), this);
	}
	
	public BaseCheckedException(int errorCode, Throwable cause) {
		// With no message, the cause's toString() leads, e.g. an IOException with message "disk"
		// and code 7 gives "java.io.IOException: disk, ErrorCode:7".
		super(cause + ", ErrorCode:" + errorCode, cause);
		this.errorCode = errorCode;
		log();
	}
	
	public BaseCheckedException(int errorCode, String message, Throwable cause) {
		super(message + ", ErrorCode:" + errorCode, cause);
		this.errorCode = errorCode;
		log();
	}
	
	protected Logger getLogger() {
		return Logger.getLogger(getClass());
	}
}
