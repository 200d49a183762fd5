package nortavik.core.exceptions;

/**
 * A failure of the persistence layer, wrapped by PersistenceExceptionWrapperInterceptor.
 */
public class PersistenceException extends ApplicationException {

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
