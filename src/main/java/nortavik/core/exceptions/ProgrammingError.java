package nortavik.core.exceptions;

/**
 * A mistake in how the code or its configuration is put together, such as a failed assertion.
 */
public class ProgrammingError extends ApplicationException {

	public ProgrammingError(String message) {
		super(message);
	}

	public ProgrammingError(String message, Throwable cause) {
		super(message, cause);
	}
}
