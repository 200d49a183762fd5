/*
 * Application exception carrying a caller-supplied message; ServiceLocator throws it for
 * non-ServiceFacade beans.
 */
package nortavik.core.service.exceptions;

import nortavik.core.exceptions.ApplicationException;

public class UnexpectedServiceClassException extends ApplicationException {
    public UnexpectedServiceClassException(String message) {
        super(message);
    }
}
