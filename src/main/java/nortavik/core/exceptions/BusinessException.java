package nortavik.core.exceptions;

/**
 * A business rule refused the request; the message is meant for the user.
 */
public class BusinessException extends ApplicationException {

	public BusinessException(String message) {
		super(message);
	}
}
