package nortavik.core.exceptions;

/**
 * A failure to be shown to the user as it is, such as the messages of a failed validation.
 */
public class UiException extends ApplicationException {

	public UiException(String message) {
		super(message);
	}

	public UiException(Throwable cause) {
		super(cause);
	}
}
