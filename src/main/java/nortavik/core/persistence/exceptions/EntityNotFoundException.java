/*
 * Signals a missing entity; BasicPersistenceManagerImpl.update throws it when no row has the id.
 */
package nortavik.core.persistence.exceptions;

import nortavik.core.exceptions.BusinessException;

public class EntityNotFoundException extends BusinessException
{
    public EntityNotFoundException(String message)
    {
        super(message);    
    }
}
