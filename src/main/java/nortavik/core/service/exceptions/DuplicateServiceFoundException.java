/*
 * Application exception built with the fixed string "core.service" as its constructor argument.
 */
package nortavik.core.service.exceptions;

import nortavik.core.exceptions.ApplicationException;

public class DuplicateServiceFoundException extends ApplicationException {

    public DuplicateServiceFoundException() {
        super("core.service");
    }
}
